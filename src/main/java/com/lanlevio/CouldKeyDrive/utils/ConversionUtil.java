/*
 * Converts dp values to pixels using the display density.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;

/**
 * 单位换算
 */
public class ConversionUtil {

    // dp 转 px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dpValue * scale + 0.5f);
    }
}
