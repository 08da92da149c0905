/*
 * Camera helpers: one asks the package manager whether this app holds the camera permission, one
 * asks whether the device reports a camera, and one shows a hint dialog about the missing
 * permission.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;

public class PermissUtil
{


    /**
     * 判断是否有用相机权限！
     */
    public static boolean isCamera(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // The permission is checked by its string name against this app's own package name, and
        // the match against PERMISSION_GRANTED is the result.
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", context.getPackageName()));
        if (!permission)
        {
            return false;
        }

        return true;

    }


    /**
     * 纯本地判断是否支持相机
     */
    public static boolean checkCameraHardWare(Context context)
    {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            // 设备支持照相机
            return true;
        } else
        {
            // 设备不支持照相机
            return false;
        }
    }


    /**
     * 显示没有权限提示框
     */
    public static void CameraDialog(final Context context, final DialogCallBack dialogCallBack)
    {
        // The dialog texts come from string resources: cancel, the camera explanation and OK. The
        // caller's callback is handed to HintDialog along with them.
        DialogBeans bean = new DialogBeans();
        bean.setCancle(CommonUtil.getString(R.string.cancle));
        bean.setMessage(CommonUtil.getString(R.string.camera_text));
        bean.setOktext(CommonUtil.getString(R.string.ok));
        HintDialog hintDialog = new HintDialog(context, dialogCallBack, bean);
        hintDialog.show();

    }

}
