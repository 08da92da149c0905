/*
 * Thin wrapper over android.util.Log that forwards each message, converted with toString, at
 * verbose, info, error, debug or warning level. Overloads without a tag use TAG, read once from
 * the app_name_en string resource when the class loads; overloads with a tag pass it straight
 * through. Every call is gated by DEBUG, a compile-time true constant, so all messages are
 * currently logged.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.util.Log;

import com.lanlevio.CouldKeyDrive.R;

public class LogUtil
{

    /**
     * This is resolved during class initialisation, so CommonUtil must be able to read resources
     * the first time LogUtil is touched.
     */
    private static final String TAG = CommonUtil.getString(R.string.app_name_en);

    public static final boolean DEBUG = true;

    public LogUtil()
    {
    }

    /**
     * msg must be non-null, because toString is called on it before logging.
     */
    public static void v(Object msg)
    {
        if (DEBUG)
        {
            Log.v(TAG, msg.toString());
        }
    }

    public static void v(String tag, Object msg)
    {
        if (DEBUG)
        {
            Log.v(tag, msg.toString());
        }
    }

    public static void i(Object msg)
    {
        if (DEBUG)
        {
            Log.i(TAG, msg.toString());
        }
    }

    public static void i(String tag, Object msg)
    {
        if (DEBUG)
        {
            Log.i(tag, msg.toString());
        }
    }

    public static void e(Object msg)
    {
        if (DEBUG)
        {
            Log.e(TAG, msg.toString());
        }
    }

    public static void e(String tag, Object msg)
    {
        if (DEBUG)
        {
            Log.e(tag, msg.toString());
        }
    }

    public static void d(Object msg)
    {
        if (DEBUG)
        {
            Log.d(TAG, msg.toString());
        }
    }

    public static void d(String tag, Object msg)
    {
        if (DEBUG)
        {
            Log.d(tag, msg.toString());
        }
    }

    public static void w(Object msg)
    {
        if (DEBUG)
        {
            Log.w(TAG, msg.toString());
        }
    }

    public static void w(String tag, Object msg)
    {
        if (DEBUG)
        {
            Log.w(tag, msg.toString());
        }
    }

    public static void w(Object msg, Throwable tr)
    {
        if (DEBUG)
        {
            Log.w(TAG, msg.toString(), tr);
        }
    }

    public static void w(String tag, Object msg, Throwable tr)
    {
        if (DEBUG)
        {
            Log.w(tag, msg.toString(), tr);
        }
    }
}
