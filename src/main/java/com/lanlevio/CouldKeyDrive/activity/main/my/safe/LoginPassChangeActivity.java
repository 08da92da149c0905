/*
 * Changes the login password. The user enters the old password and the new one twice, and after
 * local checks the old and new passwords are posted as MD5 hashes with the stored user id. The
 * activity is its own TextWatcher, enabling the button only when all three fields hold text, and
 * its own OnCallBackListener for the reply. On code 1 it clears the stored preferences, opens
 * LoginActivity, calls MyApplication.removeActivity, clears StaticModel.ISCONTROL and finishes.
 * Other codes only show the server's message.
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
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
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
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPassChangeActivity extends BaseActivity implements OnCallBackListener, TextWatcher {


    private EditText loginchang_new;
    private EditText loginchang_newagein;
    private EditText loginchang_old;
    private Button loginchange_button;

    private Context context=this;
    /**
     * One model instance, created with the activity, that handles the change request.
     */
    private HttpModel ChangeModel=new HttpModelImpl();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pass_change);
        initView();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.loginchange_title));
        loginchang_newagein= (EditText) getViewById(R.id.loginchang_newagein);
        loginchang_new= (EditText) getViewById(R.id.loginchang_new);
        loginchang_old= (EditText) getViewById(R.id.loginchang_old);
        loginchange_button= (Button) getViewById(R.id.loginchange_button);
        // The keyboard opens on the confirmation field.
        UIUtils.showInput(this,loginchang_newagein);
        loginchange_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsOk())
                {
                    HttpChangeLogin();
                }
            }
        });
        loginchang_newagein.addTextChangedListener(this);
        loginchang_new.addTextChangedListener(this);
        loginchang_old.addTextChangedListener(this);
        // Starts disabled until afterTextChanged sees text in all three fields.
        loginchange_button.setEnabled(false);
    }

    /**
     * Returns true only when all three fields are non-empty, each passes CheckUtil.IsPassWord and
     * the two new entries are equal. Every failure shows its own toast and returns false; for
     * example, entries that all pass the format check but differ in the two new fields show
     * regist_passedf_tip.
     */
    private boolean IsOk()
    {
        String old=loginchang_old.getText().toString();
        String newpass=loginchang_new.getText().toString();
        String newagein=loginchang_newagein.getText().toString();
        if(TextUtils.isEmpty(old)||TextUtils.isEmpty(newpass)||TextUtils.isEmpty(newagein))
        {
            showShortToast(CommonUtil.getString(R.string.regist_passempty_tip),R.mipmap.warning);
        }else if (CheckUtil.IsPassWord(old)&&CheckUtil.IsPassWord(newpass)&&CheckUtil.IsPassWord(newagein))
        {
            if (newpass.equals(newagein))
            {
              return true;
            }else
            {
                showShortToast(CommonUtil.getString(R.string.regist_passedf_tip),R.mipmap.warning);
            }
        }else
        {
            showShortToast(CommonUtil.getString(R.string.regist_pass_tip),R.mipmap.warning);
        }
        return false;
    }
    private void HttpChangeLogin()
    {
        Map<String,String>params=new HashMap<String,String>();
        params.put("userId", SPUtil.instance().getStringKey("userid",""));
        // Old and new are hashed the same way. The repeat field is not sent, since IsOk has
        // already matched it against the new one.
        params.put("oldPassword", MD5Util.getMD5(loginchang_old.getText().toString()));
        params.put("newPassword",MD5Util.getMD5(loginchang_new.getText().toString()));
        ChangeModel.HttpPost(this, Contants.CHANGELOGINURL,params,this);
    }
    @Override
    public void onSuccess(String result) {
        BaseResponse baseResponse= JsonParser.praseBaseResponse(result);
        // Code 1 is the only outcome that ends the session; every other code leaves the screen
        // open with the entered values.
        if (baseResponse.getCode()==1)
        {
            // Stored values are cleared and LoginActivity started before the other open activities
            // are removed and this one finishes.
            SPUtil.instance().Clear();
            Intent intent= new Intent(context,LoginActivity.class);
            context.startActivity(intent);
            MyApplication.removeActivity();
            StaticModel.ISCONTROL=false;
            finish();
            showShortToast(baseResponse.getMsg(),R.mipmap.dui);
        }else
        {
            showShortToast(baseResponse.getMsg(),R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A transport failure only toasts, so the user can retry with the same entries.
        showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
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
      // This one watcher is attached to all three fields, so each change reads all of them again.
      String newagein=loginchang_newagein.getText().toString();
        String newpass=loginchang_new.getText().toString();
        String oldpass=loginchang_old.getText().toString();
        if (TextUtils.isEmpty(newagein)||TextUtils.isEmpty(newpass)||TextUtils.isEmpty(oldpass))
        {
            InputUtil.setInputButton(loginchange_button,false);
        }else
        {
            InputUtil.setInputButton(loginchange_button,true);
        }
    }
}
