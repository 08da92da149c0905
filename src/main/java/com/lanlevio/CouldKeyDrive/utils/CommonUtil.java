/*
 * Resolves strings, drawables and colors from resource ids through the application context, so
 * callers need no Activity; ContextCompat keeps the drawable and color lookups working across
 * platform versions.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lanlevio.CouldKeyDrive.applocation.MyApplication;

/**
 * 通过应用上下文读取资源
 */
public class CommonUtil {

    public static String getString(int resId) {
        return MyApplication.getContext().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MyApplication.getContext(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(MyApplication.getContext(), resId);
    }
}
