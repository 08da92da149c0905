/*
 * Second step of sign-up and password recovery: it collects a new password twice and posts it,
 * MD5-hashed, with the phone and SMS code passed over from RegistActivity. The "registtype" extra
 * chooses the endpoint in IsFrom and the reply handling in onSuccess. In "regist" mode a click
 * first runs CheckUtil.IsRegist, and CheckCallBack then calls HttpRegist; in other modes
 * HttpRegist runs at once. A successful registration stores the returned user id in
 * StaticModel.USERID, sets StaticModel.LOGINSTATE to false and opens BindCarActivity. A successful
 * reset returns to LoginActivity.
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

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.BindCarActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.RegistPassResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CheckUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class RegistPassActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener, TextWatcher {

    private EditText regist_input_pass;
    private EditText regist_input_passconfirm;
    private Button regist_ok_button;
    private HttpModel registModel;//网络请求
    private String phone;
    private String code;
    /**
     * Chosen by IsFrom from the mode; HttpRegist posts to it.
     */
    private String url;
    /**
     * Holds the same mode values that RegistActivity forwards.
     */
    private String from;//那个页面跳过来的
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_pass);
        // getIntentData must run before initView, because initView calls IsFrom, which reads from
        // to pick the url.
        getIntentData();
        initView();
    }

    /**
     * 获取上一个页面发来的数据
     */
    private void getIntentData() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        from = getIntent().getStringExtra("registtype");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        regist_input_pass = (EditText)getViewById(R.id.regist_input_pass);
        regist_input_passconfirm = (EditText)getViewById(R.id.regist_input_passconfirm);
        regist_ok_button = (Button)getViewById(R.id.regist_ok_button);
        regist_ok_button.setOnClickListener(this);
        regist_input_pass.addTextChangedListener(this);
        regist_input_passconfirm.addTextChangedListener(this);
        regist_ok_button.setEnabled(false);
        UIUtils.showInput(this,regist_input_pass);
        registModel = new HttpModelImpl();
        IsFrom();
    }

    private void IsFrom(){
        title_text.setText(CommonUtil.getString(R.string.regist_setpass_tip));
        if ("regist".equals(from)){
            url=Contants.REGISTURL;
        }else if ("forget".equals(from)){
            url=Contants.FORGETBACKURL;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.regist_ok_button://确定
                if (IsOk()){
                    // Passwords are checked locally by IsOk before any request. In "regist" mode
                    // the phone is checked again with CheckUtil.IsRegist, and CheckCallBack
                    // continues with HttpRegist only on code 1.
                    if ("regist".equals(from)){
                        CheckUtil.IsRegist(context,phone,new CheckCallBack());
                    }else{
                        HttpRegist(regist_input_pass.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * 检查输入
     */
    private boolean IsOk() {
        boolean rel = false;
        String pass = regist_input_pass.getText().toString();
        String passConfirm = regist_input_passconfirm.getText().toString();
        // Returns true only when both values pass IsPassWord, are non-empty and are equal, checked
        // in that order. Otherwise it shows the toast of the first failing check.
        if (CheckUtil.IsPassWord(pass)&&CheckUtil.IsPassWord(passConfirm)){
            if (!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(passConfirm)){
                if (pass.equals(passConfirm)){
                    rel = true;
                }else{
                    showShortToast(CommonUtil.getString(R.string.regist_passedf_tip), R.mipmap.warning);
                }
            }else{
                showShortToast(CommonUtil.getString(R.string.regist_passempty_tip), R.mipmap.warning);
            }
        }else{
            showShortToast(CommonUtil.getString(R.string.login_pass_tip), R.mipmap.warning);
        }
        return rel;
    }

    /**
     * post请求注册或重置密码
     */
    private void HttpRegist(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The SMS code typed on the previous screen is sent only now, together with the new
        // password.
        params.put("smsCode", code);
        // Only the MD5 digest from MD5Util is posted.
        params.put("password", MD5Util.getMD5(password));
        registModel.HttpPost(this, url, params, this);
    }

    @Override
    public void onSuccess(String result) {
        // Saved before the result code is read, so the number is stored even when the server
        // rejects the request.
        SaveUtil.SavePhone(phone);//保存手机号码
        if ("regist".equals(from)){
            RegistPassResponse registPassResponse = JsonParser.parseRegistPassResponse(result);
            if (registPassResponse.getCode()==1){
                // ContorPassActivity later sends this USERID when binding a device.
                StaticModel.USERID = registPassResponse.getData().getUserId();
                Intent intent = new Intent(context,BindCarActivity.class);
                startActivity(intent);
                // False here makes ContorPassActivity lead to LoginActivity after binding instead
                // of MainActivity. Unlike the reset branch, this activity is not finished.
                StaticModel.LOGINSTATE = false;
                showShortToast(registPassResponse.getMsg(), R.mipmap.dui);
            }else{
                showShortToast(registPassResponse.getMsg(), R.mipmap.warning);
            }
        }else if("forget".equals(from)){
            // Reset replies are parsed as a plain BaseResponse; code 1 returns to login and closes
            // this screen.
            BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
            if (baseResponse.getCode()==1){
                Intent intent = new Intent(context,LoginActivity.class);
                startActivity(intent);
                finish();
                showShortToast(baseResponse.getMsg(), R.mipmap.dui);
            }else{
                showShortToast(baseResponse.getMsg(), R.mipmap.cuo);
            }

        }
    }

    /**
     * 检查用户名
     */
    private class CheckCallBack implements OnCallBackListener{
        @Override
        public void onSuccess(String result) {
            BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
            if (baseResponse.getCode()==1){
                // Reads the password field again when the check replies, so it sends whatever the
                // field holds at that moment.
                HttpRegist(regist_input_pass.getText().toString());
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
    public void onError(VolleyError error) {
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields share this watcher; the button is enabled once both hold text, and matching
        // is left to IsOk.
        String pass = regist_input_pass.getText().toString();
        String passConfirm = regist_input_passconfirm.getText().toString();
        if (!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(passConfirm)){
            InputUtil.setInputButton(regist_ok_button,true);
        }else{
            InputUtil.setInputButton(regist_ok_button,false);
        }
    }
}
