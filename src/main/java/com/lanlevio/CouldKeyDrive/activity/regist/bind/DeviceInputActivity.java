/*
 * Lets the user type a device code by hand and passes it to ContorPassActivity together with
 * registtype "console" and the "id" extra this screen received. The soft keyboard is opened at
 * start. The confirm button's state follows whether the input is empty, through afterTextChanged.
 * The click handler checks for emptiness again before starting the next screen. The activity
 * registers itself with MyApplication when created and does not finish when moving on.
 */
package com.lanlevio.CouldKeyDrive.activity.regist.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.regist.ContorPassActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

public class DeviceInputActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText change_input;
    private Button chngemsg_ok_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_input);
        initView();
        MyApplication.addActivity(this);
    }

    private void initView() {
        change_input = (EditText) getViewById(R.id.device_input);
        chngemsg_ok_button = (Button) getViewById(R.id.device_ok_button);
        UIUtils.showInput(this, change_input);
        chngemsg_ok_button.setOnClickListener(this);
        change_input.addTextChangedListener(this);
        title_text.setText(CommonUtil.getString(R.string.scan_input_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_ok_button:// 确认按钮
                // initView never disables the button, so it can be clicked before any text change
                // has run; this check keeps an empty code from being passed on.
                if (!TextUtils.isEmpty(change_input.getText().toString())) {
                    Intent resultIntent = new Intent(this,ContorPassActivity.class);
                    resultIntent.putExtra("code",change_input.getText().toString());
                    resultIntent.putExtra("registtype", "console");
                    // The id is forwarded unchanged and is null if this screen was started without
                    // one.
                    resultIntent.putExtra("id",getIntent().getStringExtra("id"));
                    startActivity(resultIntent);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit recomputes the state: empty input disables the button, and any character
        // enables it.
        if (TextUtils.isEmpty(change_input.getText().toString())) {//判断输入框
            InputUtil.setInputButton(chngemsg_ok_button, false);
        } else {
            InputUtil.setInputButton(chngemsg_ok_button, true);
        }
    }
}
