/*
 * Security settings screen with two tappable rows. Each row opens its own password-related
 * activity through the shared click handler. The screen registers itself with MyApplication when
 * created.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

/**
 * 类 说 明： 安全中心
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout safe_login, safe_control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        MyApplication.addActivity(this);
        // initView looks up views by id in the layout, so it has to run after setContentView.
        initView();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.setting_safe_title));
        safe_login = (LinearLayout) getViewById(R.id.safe_login);
        safe_control = (LinearLayout) getViewById(R.id.safe_control);

        safe_login.setOnClickListener(this);
        safe_control.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id. Only the two rows registered in initView send clicks
        // here, so the default branch does nothing.
        switch (v.getId()) {
            case R.id.safe_login:
                Intent intent = new Intent(SafeActivity.this,
                        LoginPassChangeActivity.class);
                startActivity(intent);
                break;
            case R.id.safe_control:
                Intent controlintent = new Intent(SafeActivity.this,
                        ChangePassCheckActivity.class);
                startActivity(controlintent);
                break;
            default:
                break;
        }
    }

}
