/*
 * Runs a countdown for a verification-code button. While it runs, the button is disabled and shows
 * the remaining seconds with a grey text colour and background. When it ends, the button is
 * re-enabled with its label and pressed background.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.lanlevio.CouldKeyDrive.R;

/**
 * 验证码倒计时工具
 */
public class TimeCountUtil extends CountDownTimer {
    private Spannable span;
    private Activity mActivity;
    private Button btn;// 按钮
    /**
     * True from the first tick until onFinish and reported by isRunning, so it is false before any
     * tick has run.
     */
    private boolean isRun = false;

    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
        // millisInFuture is the total length and countDownInterval the time between ticks, both in
        // milliseconds.
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {// 计时完毕时触发
        isRun = false;
        cancel();
        btn.setText("获取验证码");
        btn.setEnabled(true);
        span.setSpan(new ForegroundColorSpan(R.color.withe), 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setBackgroundResource(R.drawable.radius_bg_button_press);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        isRun = true;
        btn.setEnabled(false);
        // Whole seconds, truncated: 59,800 ms left shows "59 s".
        btn.setText(millisUntilFinished / 1000 + " s");
        span = new SpannableString(btn.getText().toString()); // 获取按钮上的文字
        span.setSpan(new ForegroundColorSpan(CommonUtil.getColor(R.color.regist_getcode_text_uncolor)), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setBackgroundResource(R.drawable.radius_bg_button_nocheck);
        btn.setText(span);
    }


    public boolean isRunning() {
        return isRun;
    }

}
