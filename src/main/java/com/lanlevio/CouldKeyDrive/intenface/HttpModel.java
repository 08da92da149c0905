/*
 * Declares the app's HTTP calls: form POSTs and GETs whose outcome goes to an OnCallBackListener,
 * in variants named for whether a loading dialog is shown, plus a tag setter.
 */
package com.lanlevio.CouldKeyDrive.intenface;

import android.content.Context;

import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;

import java.util.Map;

public interface HttpModel {

    void HttpPost(Context mContext, String url, Map<String, String> map, OnCallBackListener listener);

    void HttpPostNoLoading(Context mContext, String url, Map<String, String> map, OnCallBackListener listener);

    void HttpPostLogin(Context mContext, String url, Map<String, String> map, OnCallBackListener listener);

    void HttpGet(Context mContext, String url, OnCallBackListener listener);

    void HttpGetNoLoading(Context mContext, String url, OnCallBackListener listener);

    void setTag(String tag);

}
