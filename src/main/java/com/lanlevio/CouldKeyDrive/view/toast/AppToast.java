/*
 * Builds a Toast that shows an icon beside the text, centered on the screen; the caller still has
 * to call show().
 */
package com.lanlevio.CouldKeyDrive.view.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.CouldKeyDrive.R;

/**
 * 带图标的提示
 */
public class AppToast {

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     * @param iconRes  图标（对、错、警告、网络）
     */
    public static Toast makeTextAnim(Context context, CharSequence text, int duration, int iconRes) {
        // makeText supplies the duration; its default view is then replaced.
        Toast toast = Toast.makeText(context, text, duration);
        // Inflated with no parent, so the layout's root layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_app, null);
        ((ImageView) view.findViewById(R.id.core_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.core_toast_text)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
