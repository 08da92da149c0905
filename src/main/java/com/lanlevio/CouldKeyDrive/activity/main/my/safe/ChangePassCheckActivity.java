/*
 * First step of the control-password change: the user enters a phone number, asks for an SMS code
 * and types the code received. sendCode checks the number, starts time and posts the number, and
 * SendCodeCallBack cancels time when the request fails or is rejected. afterTextChanged enables
 * the next button only when both fields hold text, and the code button only when a phone is typed
 * and time is not running. On next, IsNext checks the inputs, and the typed code goes to
 * ChangeContorPassActivity in the code extra while this screen closes.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.RegistResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CheckUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.TimeCountUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePassCheckActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    private EditText change_contorl_input_phone;
    private EditText change_contorl_input_code;
    private Button change_contorl_ok_button;
    private Button change_contorl_code_button;
    /**
     * Countdown tied to the code button; it is created in onCreate, and its isRunning state
     * decides whether the code button may be enabled.
     */
    private TimeCountUtil time;
    private Context context = this;
    /**
     * One model created in initView, which is used for every code request from this screen.
     */
    private HttpModel change_contorlModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_pass);
        initView();
        // Created after initView because it needs the code button that initView looks up.
        // afterTextChanged calls time.isRunning(), so no text change may happen before this
        // assignment.
        time = new TimeCountUtil(this, 30000, 1000, change_contorl_code_button);
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.setting_safe_control));
        change_contorl_input_phone = (EditText) getViewById(R.id.change_contorl_input_phone);
        change_contorl_input_code = (EditText) getViewById(R.id.change_contorl_input_code);
        change_contorl_ok_button = (Button) getViewById(R.id.change_contorl_ok_button);
        change_contorl_code_button = (Button) getViewById(R.id.change_contorl_code_button);
        UIUtils.showInput(this, change_contorl_input_phone);
        change_contorl_input_phone.addTextChangedListener(this);
        change_contorl_input_code.addTextChangedListener(this);
        change_contorl_code_button.setOnClickListener(this);
        change_contorl_ok_button.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once both the phone and the code hold text.
        change_contorl_ok_button.setEnabled(false);
        change_contorlModel = new HttpModelImpl();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_contorl_code_button:
                sendCode();
                break;
            case R.id.change_contorl_ok_button:
                if (IsNext()) {
                    Intent intent = new Intent(this, ChangeContorPassActivity.class);
                    // The code is not checked here. It is passed on and sent with the new password
                    // on the next screen.
                    intent.putExtra("code",change_contorl_input_code.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private boolean IsNext() {
        boolean next = false;
        String phone = change_contorl_input_phone.getText().toString();
        // Checks run in a fixed order: empty phone, then empty code, then phone format. For
        // example, a malformed number with an empty code reports the missing code first.
        if (TextUtils.isEmpty(phone)) {
            showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
        } else
            if (TextUtils.isEmpty(change_contorl_input_code.getText().toString())) {
            showShortToast(CommonUtil.getString(R.string.regist_code_tip), R.mipmap.warning);
        } else if (!CheckUtil.isMobileNO(phone)) {
            showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
        } else {
            next = true;
        }
        return next;
    }

    private void sendCode() {
        String phoneNum = change_contorl_input_phone.getText().toString();
        // The countdown starts before the request is sent, so the code button locks at once, and
        // SendCodeCallBack cancels the countdown if the request fails.
        if (CheckUtil.isMobileNO(phoneNum)) {
            time.start();
            HttpGetCode(phoneNum);
        } else {
            showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
        }
    }

    private void HttpGetCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        change_contorlModel.HttpPostNoLoading(this, Contants.SENDCODEURL, params, new SendCodeCallBack());
    }

    private class SendCodeCallBack implements OnCallBackListener {

        @Override
        public void onSuccess(String result) {
            RegistResponse change_contorlResponse = JsonParser.parseRegistResponse(result);
            // On code 1 the countdown keeps running. Any other code stops it so the code button
            // can be used again, and shows the server's message.
            if (change_contorlResponse.getCode() == 1) {
                change_contorlResponse.getData().getSmsCode();
            } else {
                time.cancel();
                showShortToast(change_contorlResponse.getMsg(), R.mipmap.cuo);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // Cancelling here lets the user ask again right away after a network failure instead
            // of waiting for the countdown.
            time.cancel();
            showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
        }

        @Override
        public void onErrorNet() {

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = change_contorl_input_phone.getText().toString();
        String code = change_contorl_input_code.getText().toString();
        // The same watcher serves both fields, so both are read again on every change.
        if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)) {
            InputUtil.setInputButton(change_contorl_ok_button, true);
        } else {
            InputUtil.setInputButton(change_contorl_ok_button, false);
        }
        // While time.isRunning() is true the code button stays disabled, even with a phone number
        // typed. With a phone typed and no countdown running, it is enabled.
        if (!TextUtils.isEmpty(phone)&&!time.isRunning()) {
            InputUtil.setInputButton(change_contorl_code_button, true);
        } else {
            InputUtil.setInputButton(change_contorl_code_button, false);
        }
    }
}
