/*
 * Uploads one image file as the multipart part "file" in a POST through a shared xUtils HttpUtils,
 * showing a wait dialog while it runs and passing the response text to the listener.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.io.File;

/**
 * 上传图片文件工具类
 */
public class UploadUtil {

    /**
     * Shared across calls: each upload's onStart replaces it, and the failure and success
     * callbacks dismiss whichever dialog is stored at that moment.
     */
    private static Dialog loadingDialog;
    private static com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();

    /**
     * 上传图片文件
     *
     * @param context
     * @param url
     * @param picPath
     * @param onCallBackListener
     */
    public static void UploadImg(final Context context, String url, String picPath, final OnCallBackListener onCallBackListener) {
        RequestParams params = new RequestParams();
        // A null or empty path sends nothing and only shows a warning toast; the listener is not
        // called in that case.
        if (!TextUtils.isEmpty(picPath)) {
            params.addBodyParameter("file", new File(picPath));
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Log.e("msg", "onLoading");
                }

                @Override
                public void onStart() {
                    // The dialog is created when the request starts, so it exists before either
                    // result callback runs.
                    loadingDialog = UIUtils.getDialog(context, CommonUtil.getString(R.string.waitup_tip));

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    loadingDialog.dismiss();
                    // Failures reach the listener as onError with a null error.
                    onCallBackListener.onError(null);
                    Log.e("msg", "fail");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("msg", responseInfo.result);
                    loadingDialog.dismiss();
                    // The raw response body is handed on unparsed; parsing is left to the
                    // listener.
                    onCallBackListener.onSuccess(responseInfo.result);
                }
            });
        } else {
            AppToast.makeTextAnim(context, CommonUtil.getString(R.string.no_picture_url), Toast.LENGTH_SHORT, R.mipmap.warning);
        }
    }

}
