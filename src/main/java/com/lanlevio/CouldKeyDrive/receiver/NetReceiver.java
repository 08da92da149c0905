/*
 * Shows a toast when connectivity changes between available and unavailable while the app is in
 * the foreground. The isNetworkAvailable flag holds the last state reported by this receiver
 * instance, so broadcasts that repeat the same state produce no toast.
 */
package com.lanlevio.CouldKeyDrive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

public class NetReceiver extends BroadcastReceiver {

    /**
     * Starts false, so the first broadcast with a usable network shows the connected toast, while
     * an initial offline broadcast shows nothing.
     */
    private boolean isNetworkAvailable = false;
    private ConnectivityManager connManager;
    private NetworkInfo network;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            check(context);
        }
    }

    private void check(Context ctx) {

        connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connManager.getActiveNetworkInfo();

        // In the background neither a toast is shown nor the flag updated, so a change that
        // happened there is reported on the next foreground broadcast.
        if (AppUtil.isAppOnForeground(ctx)) {
            if (network != null && network.isAvailable()) {
                if (!isNetworkAvailable) {
                    isNetworkAvailable = true;
                    AppToast.makeTextAnim(ctx, CommonUtil.getString(R.string.net_tip), Toast.LENGTH_SHORT, R.mipmap.wifi).show();
                }
            } else {
                if (isNetworkAvailable) {
                    isNetworkAvailable = false;
                    AppToast.makeTextAnim(ctx, CommonUtil.getString(R.string.net_no_tip), Toast.LENGTH_SHORT, R.mipmap.unwifi).show();
                }
            }
        }

    }
}
