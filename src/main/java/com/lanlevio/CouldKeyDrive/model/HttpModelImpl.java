/*
 * Implements HttpModel on top of HttpUtils, pairing each request with an anonymous
 * VolleyListenerInterface that logs the outcome and forwards it to the caller's
 * OnCallBackListener. HttpPost and HttpGet also create a loading dialog before sending and dismiss
 * it in both outcome callbacks; the other three methods show no dialog. The three POST methods
 * pass the tag stored by setTag to HttpUtils, while both GETs pass an empty string. Responses and
 * error messages are written with Log.e under the keys result and error.
 */
package com.lanlevio.CouldKeyDrive.model;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.intenface.VolleyListenerInterface;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.HttpUtils;
import com.lanlevio.CouldKeyDrive.utils.NetUtils;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.Map;

/**
 * Volley-backed HttpModel. When NetUtils.IsNetDisconnected() returns true, every method calls
 * onErrorNet and sends nothing. Otherwise the anonymous VolleyListenerInterface delivers the
 * outcome.
 */
public class HttpModelImpl implements HttpModel {

    /**
     * Tag handed to HttpUtils.RequestPost by each POST method; empty until setTag runs, and it
     * stays on this instance for every later POST.
     */
    private String Tag = "";

    @Override
    public void setTag(String tag) {
        // Affects only POSTs made through this instance afterwards; the GET methods ignore it.
        this.Tag = tag;
    }

    @Override
    public void HttpPost(final Context mContext, String url, Map<String, String> map, final OnCallBackListener listener) {
        if (NetUtils.IsNetDisconnected()) {
            listener.onErrorNet();
        } else {
            // Created before the request so it is visible while waiting; both callbacks dismiss
            // it, so neither outcome leaves it on screen.
            final Dialog loadingDialog = UIUtils.getDialog(mContext, CommonUtil.getString(R.string.wait_tip));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.RequestPost(mContext, url, Tag, map, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Log.e("result", result);
                    loadingDialog.dismiss();
                    listener.onSuccess(result);
                }

                @Override
                public void onMyError(VolleyError error) {
                    loadingDialog.dismiss();
                    // Logs only when an error exists and has a non-empty message; listener.onError
                    // still receives the error either way, even if it is null.
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        Log.e("error", error.getMessage(), error);
                    }
                    listener.onError(error);
                }
            });
        }
    }

    @Override
    public void HttpPostNoLoading(Context mContext, String url, Map<String, String> map, final OnCallBackListener listener) {
        if (NetUtils.IsNetDisconnected()) {
            listener.onErrorNet();
        } else {
            HttpUtils httpUtils = new HttpUtils();
            // Same flow as HttpPost but with no dialog, so the caller gets no UI while it waits.
            httpUtils.RequestPost(mContext, url, Tag, map, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    // The full response body is logged at error level before it is forwarded.
                    Log.e("result", result);
                    listener.onSuccess(result);

                }

                @Override
                public void onMyError(VolleyError error) {
                    if (error.getMessage() != null) {
                        Log.e("error", error.getMessage(), error);
                    }
                    listener.onError(error);
                }
            });
        }
    }

    @Override
    public void HttpPostLogin(Context mContext, String url, Map<String, String> map, final OnCallBackListener listener) {
        if (NetUtils.IsNetDisconnected()) {
            listener.onErrorNet();
        } else {
            HttpUtils httpUtils = new HttpUtils();
            // Body matches HttpPostNoLoading: same tag, no dialog, same forwarding of success and
            // error.
            httpUtils.RequestPost(mContext, url, Tag, map, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Log.e("result", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onMyError(VolleyError error) {
                    if (error.getMessage() != null) {
                        Log.e("error", error.getMessage(), error);
                    }
                    listener.onError(error);
                }
            });
        }
    }

    @Override
    public void HttpGet(Context mContext, String url, final OnCallBackListener listener) {
        if (NetUtils.IsNetDisconnected()) {
            listener.onErrorNet();
        } else {
            final Dialog loadingDialog = UIUtils.getDialog(mContext, CommonUtil.getString(R.string.wait_tip));
            HttpUtils httpUtil = new HttpUtils();
            // GETs pass an empty string as the tag instead of the Tag field.
            httpUtil.RequestGet(mContext, url, "", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Log.e("result", result);
                    loadingDialog.dismiss();
                    listener.onSuccess(result);
                }

                @Override
                public void onMyError(VolleyError error) {
                    if (error.getMessage() != null) {
                        Log.e("error", error.getMessage(), error);
                    }
                    // The dialog is dismissed before the listener runs, so any UI the listener
                    // opens appears with the dialog already gone.
                    loadingDialog.dismiss();
                    listener.onError(error);
                }
            });
        }
    }

    @Override
    public void HttpGetNoLoading(Context mContext, String url, final OnCallBackListener listener) {
        if (NetUtils.IsNetDisconnected()) {
            listener.onErrorNet();
        } else {
            HttpUtils httpUtil = new HttpUtils();
            // No dialog here; the body goes straight to the listener after logging.
            httpUtil.RequestGet(mContext, url, "", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Log.e("result", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onMyError(VolleyError error) {
                    if (error.getMessage() != null) {
                        Log.e("error", error.getMessage(), error);
                    }
                    listener.onError(error);
                }
            });
        }
    }

}
