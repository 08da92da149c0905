/*
 * First step of sign-up and password recovery: it takes a phone number and an SMS code, asks the
 * server to send the code, and hands both on to RegistPassActivity. The "registtype" extra, stored
 * in from, sets the title and hides the agreement link outside "regist" mode. It also decides
 * whether the number must first pass CheckUtil.IsRegist before a code is sent. Requests go through
 * registModel, with one inner listener class for the registration check and one for the send, and
 * both report back through toasts. A TimeCountUtil tied to the code button is started with each
 * send and cancelled on failure, and onTextChanged uses its state to gate that button.
 */
package com.lanlevio.CouldKeyDrive.activity.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.web.WebActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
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

public class RegistActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText regist_input_phone;//手机号码
    private EditText regist_input_code;//验证码
    private Button regist_next_button;//下一步按钮
    private Button regist_code_button;//获取验证码
    private LinearLayout regist_argeed;//协议
    private HttpModel registModel;

    /**
     * Started in sendCode just before the request and cancelled by SendCodeCallBack on any
     * failure; onTextChanged keeps the code button disabled while isRunning() reports true.
     */
    private TimeCountUtil time;//验证码计时
    /**
     * Compared against "regist", "forget" and "console", and forwarded unchanged to
     * RegistPassActivity as "registtype".
     */
    private String from;//那个页面跳过来的
    /**
     * Used to build Intents and to call CheckUtil from onClick.
     */
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        // Created after initView because it takes regist_code_button, which initView assigns;
        // onTextChanged calls time.isRunning(), so it has to exist before the user types.
        time = new TimeCountUtil(this, 30000, 1000,regist_code_button);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        regist_input_phone = (EditText)getViewById(R.id.regist_input_phone);
        regist_input_code = (EditText)getViewById(R.id.regist_input_code);
        regist_next_button = (Button)getViewById(R.id.regist_next_button);
        regist_code_button = (Button)getViewById(R.id.regist_code_button);
        regist_argeed = (LinearLayout)getViewById(R.id.regist_argeed);
        UIUtils.showInput(this,regist_input_phone);
        regist_input_phone.addTextChangedListener(this);
        regist_input_code.addTextChangedListener(this);
        regist_code_button.setOnClickListener(this);
        regist_next_button.setOnClickListener(this);
        regist_argeed.setOnClickListener(this);
        // Stays disabled until onTextChanged sees both the phone and the code filled in.
        regist_next_button.setEnabled(false);
        registModel=new HttpModelImpl();
        IsFrom();
    }

    private void IsFrom(){
        from = getIntent().getStringExtra("registtype");
        // Any other value, including a missing extra, leaves the default title and keeps the
        // agreement link visible.
        if ("regist".equals(from)){
            title_text.setText(CommonUtil.getString(R.string.regist_title));
        }else if("forget".equals(from)){
            title_text.setText(CommonUtil.getString(R.string.forget_title));
            regist_argeed.setVisibility(View.GONE);
        }else if ("console".equals(from)){
            title_text.setText(CommonUtil.getString(R.string.forget_title));
            regist_argeed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.regist_code_button://获取验证码
                // In "regist" mode the number first goes to CheckUtil.IsRegist, and CheckCallBack
                // sends the code only if that check answers code 1. Other modes skip the check and
                // send directly, but only when the number is non-empty.
                if ("regist".equals(from)){
                    CheckUtil.IsRegist(context,regist_input_phone.getText().toString(),new CheckCallBack());
                }else{
                    if (!TextUtils.isEmpty(regist_input_phone.getText().toString())){
                        sendCode();
                    }
                }
                break;
            case R.id.regist_next_button://下一步
                // IsNext validates only locally; the SMS code reaches the server later, posted by
                // RegistPassActivity together with the new password.
                if (IsNext()){
                    Intent intent = new Intent(context,RegistPassActivity.class);
                    intent.putExtra("phone",regist_input_phone.getText().toString());
                    intent.putExtra("code",regist_input_code.getText().toString());
                    intent.putExtra("registtype",from);
                    startActivity(intent);
                }
                break;
            case R.id.regist_argeed://协议
            // Opens the registration agreement page in WebActivity; this link is hidden in
            // "forget" and "console" modes.
            Intent webintent = new Intent(context, WebActivity.class);
                webintent.putExtra("data","zhuce.html");
                webintent.putExtra("typeid",1);
                webintent.putExtra("title",CommonUtil.getString(R.string.regist_argeed_tip));
            startActivity(webintent);
                break;
        }
    }

    /**
     * 判断输入
     */
    private boolean IsNext() {
        // Checks run in order: empty phone, empty code, then CheckUtil.isMobileNO. The first
        // failure shows its toast and the method returns false. An empty phone and a malformed
        // phone show the same message.
        boolean rel = false;
        String phone = regist_input_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
        }else if(TextUtils.isEmpty(regist_input_code.getText().toString())){
            showShortToast(CommonUtil.getString(R.string.regist_code_tip), R.mipmap.warning);
        }else{
            if (CheckUtil.isMobileNO(phone)){
                rel = true;
            }else{
                showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
            }
        }
        return rel;
    }

    /**
     * 准备获取验证码
     */
    private void sendCode() {
        String phoneNum = regist_input_phone.getText().toString();
        if (CheckUtil.isMobileNO(phoneNum)){
            // The countdown starts before the request so the button locks at once; the callbacks
            // cancel it if the send fails.
            time.start();
            HttpGetCode(phoneNum);
        }else{
            showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
        }
    }

    /**
     * post请求获取验证码
     */
    private void HttpGetCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Replies go to a fresh SendCodeCallBack rather than to this activity.
        registModel.HttpPostNoLoading(this,Contants.SENDCODEURL, params,new SendCodeCallBack() );
    }

    /**
     * 发送验证码回调
     */
    private class SendCodeCallBack implements OnCallBackListener{
        @Override
        public void onSuccess(String result) {
            RegistResponse registResponse = JsonParser.parseRegistResponse(result);
            // On code 1 the countdown keeps running and the user types in the code received by
            // SMS.
            if (registResponse.getCode()==1){
                String smsCode = registResponse.getData().getSmsCode();
            }else{
                // A refused send stops the countdown started in sendCode and shows the server's
                // message.
                time.cancel();
                showShortToast(registResponse.getMsg(), R.mipmap.cuo);
            }
        }

        @Override
        public void onError(VolleyError error) {
            time.cancel();
            showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
        }

        @Override
        public void onErrorNet() {

        }
    }

    /**
     * 检查用户名
     */
    private class CheckCallBack implements OnCallBackListener{
        @Override
        public void onSuccess(String result) {
            BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
            // Code 1 lets the send go ahead through sendCode, which still checks the number
            // format. Any other code shows the login_again_tip warning, and no code is requested.
            if (baseResponse.getCode()==1){
                sendCode();
            }else{
                showShortToast(CommonUtil.getString(R.string.login_again_tip), R.mipmap.warning);
            }
        }

        @Override
        public void onError(VolleyError error) {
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
        // Runs on every edit in either field, because both share this watcher. Next is enabled
        // once both fields hold text. The code button needs exactly 11 characters in the phone
        // field and time.isRunning() false, so a 10th digit leaves it disabled and the 11th
        // enables it.
        String phone = regist_input_phone.getText().toString();
        String code = regist_input_code.getText().toString();
        if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)){
            InputUtil.setInputButton(regist_next_button,true);
        }else{
            InputUtil.setInputButton(regist_next_button,false);
        }
        if (phone.length()==11&&!time.isRunning()){
            InputUtil.setInputButton(regist_code_button,true);
        }else{
            InputUtil.setInputButton(regist_code_button,false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
