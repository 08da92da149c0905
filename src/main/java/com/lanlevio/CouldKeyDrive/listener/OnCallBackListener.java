/*
 * Outcome callback for HTTP calls: a response body, a Volley error, or no network.
 */
package com.lanlevio.CouldKeyDrive.listener;

import com.android.volley.VolleyError;

public interface OnCallBackListener {

    void onSuccess(String result);

    void onError(VolleyError error);

    void onErrorNet();
}
