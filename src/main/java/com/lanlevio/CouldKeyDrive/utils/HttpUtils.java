/*
 * Wraps Volley GET and POST requests. Each call logs the URL, cancels queued requests tagged with
 * the given tag, and builds a StringRequest wired to the listener's response and error listeners.
 * It then sets a 30-second timeout with no retries and adds the request to the shared queue from
 * MyApplication. The last request built is kept in a static field that every call overwrites.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.intenface.VolleyListenerInterface;

import java.util.Map;

public class HttpUtils {

	/**
	 * Milliseconds, used as the initial timeout of DefaultRetryPolicy.
	 */
	private static int TimeOut = 30000;// 设置等待时间

	/**
	 * Not assigned here; the context parameters of both methods shadow it.
	 */
	public static Context context;

	public static StringRequest stringRequest;// 当前请求

	/**
	 * [get请求] [url] [tag] [请求标记，用来取消该请求，建议采用类名] [volleyListenerInterface] [监听类]
	 **/
	// 没有参数的
	public static void RequestGet(Context context, String url, String tag,
			VolleyListenerInterface volleyListenerInterface) {

		Log.e("url", tag + ":" + url);

		// Cancels pending requests whose Volley tag equals tag, before the new one is queued.
		MyApplication.getInstance().getHttpQueue().cancelAll(tag);
	
		stringRequest = new StringRequest(Method.GET, url,
				volleyListenerInterface.responseListener(),
				volleyListenerInterface.errorListener());
		// Zero retries means a single attempt, so the backoff multiplier has no effect.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TimeOut,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getInstance().getHttpQueue().add(stringRequest);

	}

	/**
	 * [post请求] [url] [tag] [请求标记，用来取消该请求，建议采用类名] [params] [参数]
	 * [volleyListenerInterface] [监听类]
	 **/
	// 有参数的
	public static void RequestPost(Context context, String url, String tag,
			final Map<String, String> params,
			VolleyListenerInterface volleyListenerInterface) {

		Log.e("url", tag + ":" + url);

		MyApplication.getInstance().getHttpQueue().cancelAll(tag);

		stringRequest = new StringRequest(Method.POST, url,
				volleyListenerInterface.responseListener(),
				volleyListenerInterface.errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// Volley calls getParams when it builds the body, and sends the entries
				// form-encoded.
				return params;
			};
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TimeOut,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyApplication.getInstance().getHttpQueue().add(stringRequest);

	}
}
