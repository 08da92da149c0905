/*
 * Collects a control password twice and posts it, together with a device number and car id handed
 * over in the launching Intent, to bind a device to the user held in StaticModel.USERID. onCreate
 * reads the "code" extra, and initView wires both fields and the confirm button to this activity.
 * The button stays disabled until both fields hold text. A click runs IsOk, which validates the
 * input and then calls HttpBind; the server reply comes back to onSuccess or onError on this same
 * object. On success the next screen depends on StaticModel.LOGINSTATE, which RegistPassActivity
 * sets to false after a new registration.
 */
package com.lanlevio.CouldKeyDrive.activity.regist;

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
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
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

public class ContorPassActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener,TextWatcher {

    private EditText regist_input_pass;
    private EditText regist_input_passconfirm;
    private Button regist_ok_button;
    private HttpModel registModel;//网络请求
    /**
     * Bind endpoint; HttpBind posts every submission here.
     */
    private String url=Contants.BINDDEVICEURL;
    /**
     * Device number from the "code" extra; it is sent as deviceNumber and, after a successful
     * bind, copied into StaticModel.DRIVENUM.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contor_pass);
        code = getIntent().getStringExtra("code");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.control_pass_title));
        regist_input_pass = (EditText)getViewById(R.id.contorl_input_pass);
        regist_input_passconfirm = (EditText)getViewById(R.id.contorl_input_passconfirm);
        regist_ok_button = (Button)getViewById(R.id.contorl_ok_button);
        regist_ok_button.setOnClickListener(this);
        // Both fields share this watcher, so afterTextChanged re-reads both fields rather than
        // using the Editable it receives.
        regist_input_pass.addTextChangedListener(this);
        regist_input_passconfirm.addTextChangedListener(this);
        // Stays disabled until afterTextChanged sees text in both fields.
        regist_ok_button.setEnabled(false);
        UIUtils.showInput(this,regist_input_pass);
        registModel = new HttpModelImpl();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.contorl_ok_button://确定
                IsOk();
                break;
        }
    }

    /**
     * 检查输入
     */
    private void IsOk() {
        String pass = regist_input_pass.getText().toString();
        String passConfirm = regist_input_passconfirm.getText().toString();
        // Checks run in order: both values pass CheckUtil.IsPassWord, both are non-empty, then
        // both are equal; the first failing check picks the warning toast and nothing is sent. For
        // example "abc123" and "abc124" that pass IsPassWord end at the mismatch toast.
        if (CheckUtil.IsPassWord(pass)&&CheckUtil.IsPassWord(passConfirm)){
            if (!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(passConfirm)){
                if (pass.equals(passConfirm)){
                    HttpBind(pass);
                }else {
                    showShortToast(CommonUtil.getString(R.string.regist_passedf_tip), R.mipmap.warning);
                }
            }else{
                showShortToast(CommonUtil.getString(R.string.regist_passempty_tip), R.mipmap.warning);
            }
        }else{
            showShortToast(CommonUtil.getString(R.string.login_conpass_tip), R.mipmap.warning);
        }
    }

    /**
     * post请求绑定设备
     */
    private void HttpBind(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", StaticModel.USERID);
        params.put("deviceNumber", code);
        // The car id is read from the "id" extra at send time rather than stored in onCreate.
        params.put("carId",getIntent().getStringExtra("id"));
        // Only the MD5 digest from MD5Util is posted, not the typed text.
        params.put("controlPassword", MD5Util.getMD5(password));
        // Passing this as the listener routes the reply to onSuccess and onError below.
        registModel.HttpPost(this, url, params, this);
    }

    @Override
    public void onSuccess(String result) {
        BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
        // Only code 1 counts as success; any other code shows the server's message with the error
        // icon and leaves the screen open for another try.
        if (baseResponse.getCode()==1){
            SaveUtil.SaveUserId(StaticModel.USERID);
            StaticModel.DRIVENUM = code;//控制设备号
            // LOGINSTATE false (set by RegistPassActivity after registering) leads to the login
            // screen, true leads straight to MainActivity; both paths finish this activity.
            if (StaticModel.LOGINSTATE){//查看用户状态
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
            MyApplication.getInstance().removeActivity();
            showShortToast(baseResponse.getMsg(), R.mipmap.dui);
        }else{
            showShortToast(baseResponse.getMsg(), R.mipmap.cuo);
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
        // Enables the button only when both fields are non-empty; whether the passwords match is
        // left to IsOk.
        String pass = regist_input_pass.getText().toString();
        String passconfirm = regist_input_passconfirm.getText().toString();
        if (!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(passconfirm)){
            InputUtil.setInputButton(regist_ok_button,true);
        }else{
            InputUtil.setInputButton(regist_ok_button,false);
        }
    }
}
