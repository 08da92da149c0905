/*
 * Routes app launch: if CheckUtil.IsLogin() is true it opens MainActivity, otherwise it opens
 * LoginActivity with the boolean extra "data" set to true. It then finishes so that Back does not
 * return to this screen.
 */
package com.lanlevio.CouldKeyDrive.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.utils.CheckUtil;

/**
 * 启动页：记住了密码的用户直接进主页（主页会重新登录），否则进登录页并检查更新
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (CheckUtil.IsLogin()) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("data", true);
        }
        startActivity(intent);
        finish();
    }
}
