/*
 * Shows a loading dialog, sets the status bar per page type, shows or hides the soft keyboard, and
 * puts an icon on a TextView's left side. The status-bar methods do nothing below their API
 * checks, so older devices keep the theme's default bar.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;

/**
 * 界面工具：加载框、状态栏、软键盘
 */
public class UIUtils {

    /**
     * 显示加载框并返回它，由调用者 dismiss()
     */
    public static Dialog getDialog(Context context, String msg) {
        // The dialog is already showing when returned; touches outside do not close it, but the
        // back key still can because the Dialog stays cancelable.
        Dialog dialog = new Dialog(context, R.style.CoreLoadingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.core_loading_text)).setText(msg);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 全屏背景的页面（登录）：内容铺到半透明状态栏下面
     */
    public static void SetOutWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 带标题栏的页面：状态栏用标题栏的颜色
     */
    public static void SetOutViewWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // The translucent flag is cleared because it would keep the bar see-through over the
            // color set below; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor
            // to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(CommonUtil.getColor(R.color.title_bg));
        }
    }

    /**
     * 半透明弹出页：状态栏透明，露出下面页面的状态栏
     */
    public static void SetOutViewWindowTran(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 输入框取得焦点并弹出软键盘（等窗口获得焦点后再弹）
     */
    public static void showInput(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Posting through the view runs the request on the UI thread 200 ms later, after the
        // window has had time to gain focus, because an immediate SHOW_IMPLICIT request can be
        // ignored.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    /**
     * 收起软键盘
     */
    public static void outInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view only for its window token; a detached view has no token, and then the
        // keyboard stays as it is.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 给文字左边加图标
     */
    public static void drawableLeft(int resId, TextView textView) {
        Drawable drawable = CommonUtil.getDrawable(resId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here or the icon
        // draws at zero size; the other three sides are cleared to null.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
