/*
 * An empty LinearLayout subclass that only carries the OnPasswordChangedListener callback type and
 * adds no layout or behavior.
 */
package com.lanlevio.CouldKeyDrive.view.inputpass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 格子密码框; 现在只提供 PasswordView 用到的密码变化监听接口
 */
public class GridPasswordView extends LinearLayout {

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPasswordChangedListener {
        void onPasswordChanged(String password);
    }
}
