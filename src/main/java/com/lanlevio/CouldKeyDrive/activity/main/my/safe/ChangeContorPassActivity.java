/*
 * Second step of the control-password change, reached from ChangePassCheckActivity with the SMS
 * code in the code extra. The user types a new password twice, and the confirm button stays
 * disabled until afterTextChanged sees text in both fields. On click, IsOk checks the format and
 * the match before HttpChange posts the user id, the code and the MD5 of the new password.
 * changeCallBack shows the server's message, clears StaticModel.ISCONTROL on code 1, and closes
 * the screen on either outcome.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.safe;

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
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeContorPassActivity extends BaseActivity implements android.view.View.OnClickListener ,TextWatcher {

    private EditText regist_input_pass;
    private EditText regist_input_passconfirm;
    private HttpModel registModel;
    private Button regist_ok_button;
    /**
     * SMS code taken from the starting intent's code extra; it is null if the extra is absent.
     */
    private String code;
    private String url = "http://api.service.example/front/getSmsCode.shtml";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contor_pass);
        code=getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {

        title_text.setText(CommonUtil.getString(R.string.control_pass_title));
        regist_input_pass= (EditText) getViewById(R.id.contorl_input_pass);
        UIUtils.showInput(this, regist_input_pass);
        regist_input_passconfirm= (EditText) getViewById(R.id.contorl_input_passconfirm);
        regist_ok_button= (Button) getViewById(R.id.contorl_ok_button);
        regist_ok_button.setOnClickListener(this);
        regist_input_pass.addTextChangedListener(this);
        regist_input_passconfirm.addTextChangedListener(this);
        // Starts disabled, and afterTextChanged enables it once both fields hold text.
        regist_ok_button.setEnabled(false);
        registModel=new HttpModelImpl();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.contorl_ok_button:
                IsOk();
            break;
        }
    }
    private void IsOk()
    {
       String pass=regist_input_pass.getText().toString();
        String passConfirm=regist_input_passconfirm.getText().toString();
        // Both entries must pass CheckUtil.IsPassWord before the empty and match checks run, so a
        // failed format shows login_conpass_tip and no other message.
        if (CheckUtil.IsPassWord(pass)&&CheckUtil.IsPassWord(passConfirm))
        {
            if (TextUtils.isEmpty(pass)||TextUtils.isEmpty(passConfirm))
            {
                showShortToast(CommonUtil.getString(R.string.regist_passempty_tip),R.mipmap.warning);
            }else if (pass.equals(passConfirm))
            {
              // Reached only when the two entries are equal, so there is a single new password to
              // send.
              HttpChange();
            }else
            {
                showShortToast(CommonUtil.getString(R.string.regist_passedf_tip),R.mipmap.warning);
            }
        }else
        {
            showShortToast(CommonUtil.getString(R.string.login_conpass_tip),R.mipmap.warning);
        }
    }
    private void HttpChange()
    {
        Map<String ,String>params=new HashMap<String ,String>();
        params.put("userId", SPUtil.instance().getStringKey("userid",""));
        params.put("smsCode",code);
        // The hash comes from the first field only; IsOk has already made sure the confirmation
        // matches it.
        params.put("newPassword", MD5Util.getMD5(regist_input_pass.getText().toString()));
        registModel.HttpPost(this, Contants.CHANGECONTROLPASSURL,params,new changeCallBack());
    }
    /**
     * A separate listener class for the change request. Its callbacks reach the outer activity's
     * toast and finish.
     */
    private class changeCallBack implements OnCallBackListener
    {

        @Override
        public void onSuccess(String result) {
            BaseResponse baseResponse= JsonParser.praseBaseResponse(result);
            if (baseResponse.getCode()==1)
            {
                showShortToast(baseResponse.getMsg(),R.mipmap.dui);
                // Set only after the server accepts the change; LoginPassChangeActivity clears the
                // same static flag after a login password change.
                StaticModel.ISCONTROL=false;
            }else
            {
                showShortToast(baseResponse.getMsg(),R.mipmap.cuo);
            }
            // Runs for both code 1 and other codes, so a rejected change also closes the screen
            // and the typed passwords are discarded.
            finish();
        }

        @Override
        public void onError(VolleyError error) {
            // A network error only shows a toast and leaves the screen open, so the user can press
            // confirm again.
            showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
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
        // Reads both fields rather than the passed Editable because this one watcher is attached
        // to both inputs.
        String pass=regist_input_pass.getText().toString();
        String passconfirm=regist_input_passconfirm.getText().toString();
        if (!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(passconfirm))
        {
            InputUtil.setInputButton(regist_ok_button, true);
        }else
            {
                InputUtil.setInputButton(regist_ok_button, false);
        }
    }
}
