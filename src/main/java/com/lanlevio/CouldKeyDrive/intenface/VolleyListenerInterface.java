/*
 * Adapts Volley callbacks to two abstract methods: a subclass implements onMySuccess and
 * onMyError, and responseListener() and errorListener() return Volley listeners that forward to
 * them. The listener fields are static, so all instances share them, and each constructor or
 * factory call replaces the stored values.
 */
package com.lanlevio.CouldKeyDrive.intenface;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley 回调的适配：responseListener()/errorListener() 交给 StringRequest，结果转到
 * onMySuccess/onMyError
 */
public abstract class VolleyListenerInterface {
    public Context mContext;
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        this.mContext = context;
        mListener = listener;
        mErrorListener = errorListener;
    }

    // 请求成功
    public abstract void onMySuccess(String result);

    // 请求失败
    public abstract void onMyError(VolleyError error);

    /**
     * Builds a new listener on each call and overwrites the static field, so after this runs the
     * listener passed to the constructor is no longer the stored one.
     */
    public Response.Listener<String> responseListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                onMySuccess(result);
            }
        };
        return mListener;
    }

    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
        return mErrorListener;
    }
}
