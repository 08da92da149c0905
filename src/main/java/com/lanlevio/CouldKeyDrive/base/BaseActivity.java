/*
 * Base activity that gives subclasses a shared title bar above a body frame. onCreate removes the
 * window title, inflates activity_base, binds the title views and the body, then calls
 * UIUtils.SetOutViewWindow. The overridden setContentView sends every other layout into the body
 * frame. A subclass must therefore call super.onCreate before its own setContentView, or mainBody
 * is still null.
 */
package com.lanlevio.CouldKeyDrive.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

public class BaseActivity extends Activity {
    /**
     * Frame that holds the subclass layout; it is bound in initTitle.
     */
    private FrameLayout mainBody;
    protected TextView title_text;
    protected TextView back;
    protected ImageButton img_back;
    protected ImageButton img_right;
    protected Context mContext;
    protected RelativeLayout title_layout;
    protected TextView title_right_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This goes through the override below to the real window content. It must run before
        // initTitle, whose lookups need the base layout in place.
        setContentView(R.layout.activity_base);
        initTitle();
        UIUtils.SetOutViewWindow(this);
    }

    /**
     * 初始化
     */
    private void initTitle() {
        mContext = this;
        back = getViewById(R.id.title_back);
        img_back = getViewById(R.id.img_back);
        img_right = getViewById(R.id.img_right);
        title_text = getViewById(R.id.title_text);
        title_layout = getViewById(R.id.title_layout);
        mainBody = getViewById(R.id.view_mainBody);
        title_right_text = getViewById(R.id.title_right_text);
        // Both the text and the image back control finish the activity. Subclasses can replace
        // these listeners through the protected fields.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * implementation content layout
     */
    public void setContentView(int layoutResID) {
        // Only the base layout reaches the window; any other id replaces the children of the body
        // frame.
        if (layoutResID == R.layout.activity_base) {
            super.setContentView(layoutResID);
        } else {
            // Clearing first means a second call swaps the body instead of stacking layouts.
            mainBody.removeAllViews();
            mainBody.addView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    /**
     * get控件
     */
    protected <T extends View> T getViewById(int resId) {
        // The cast is unchecked, so choosing the wrong T for an id fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(resId);
    }

    /**
     * 局部获取
     */
    protected <T extends View> T getViewById(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * 提示toast
     */
    public void showShortToast(String data, int time) {
        // time is passed unchanged to AppToast.makeTextAnim together with the short duration.
        AppToast.makeTextAnim(this, data, Toast.LENGTH_SHORT, time).show();
    }

    /**
     * 提示toast
     */
    public void showLongToast(String data, int time) {
        AppToast.makeTextAnim(this, data, Toast.LENGTH_LONG, time).show();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onTabChanged(String tab) {
    }
}
