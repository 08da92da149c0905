/*
 * Reports whether the device has neither a connected mobile network nor a connected Wi-Fi network.
 * When both are down, it also shows a no-network toast as a side effect.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

/**
 * @ClassName: NetUtils
 * @Description: 网络工具类
 */
public class NetUtils {
    /**
     * Created lazily on the first disconnected check and then reused, so repeated checks show the
     * same toast object instead of stacking new ones.
     */
    private static Toast toast;

    /**
     * 判断是否是无网络环境
     */
    public static boolean IsNetDisconnected() {
        boolean disconnected;

        ConnectivityManager conMan = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 设备没有某种网络时 getNetworkInfo 返回 null
        if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
            disconnected = true;
            if (toast == null) {
                toast = AppToast.makeTextAnim(MyApplication.getContext(), CommonUtil.getString(R.string.net_no_tip1), Toast.LENGTH_SHORT, R.mipmap.unwifi);
            }

            toast.show();
        } else {
            disconnected = false;
        }

        return disconnected;
    }
}
