/*
 * Collects the user's real name, sex and an optional ID card number, and posts them with the
 * stored phone number to the add-user-info endpoint. On success it opens MipcaActivityCapture with
 * the "id" extra this screen was started with. Name and ID card come back from ChangeMsgActivity
 * through onActivityResult. Sex arrives as a Message from SexDialog into the handler, which sets
 * both the label and the numeric sex code. afterTextChanged enables confirm once phone, sex and
 * name show text, and the click then runs IsOk before HttpBinMsg sends the request.
 */
package com.lanlevio.CouldKeyDrive.activity.regist.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BindMsgResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.SexDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class BindMsgActivity extends BaseActivity implements View.OnClickListener,
        OnCallBackListener, TextWatcher {

    private TextView bindmsg_phone, bindmsg_cardnum, bindmsg_sex, bindmsg_name;// 手机号，身份证，性别，昵称
    private Button bindmsg_ok_button;
    private final String path = Contants.ADDUSERINFOURL;// 绑定信息网址
    private Context context = this;
    /**
     * Starts at 1, so the request carries a sex code even if the dialog is never opened. The
     * handler switches it to 2 only for the woman label.
     */
    private int sex = 1;// 性别
    private String name;// 昵称
    private HttpModel BindMsgModel;
    /**
     * Starts empty, so an ID card the user never fills in is sent as an empty string rather than
     * being left out.
     */
    private String idcard = "";// 身份证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_msg);
        initView();
        BindMsgModel = new HttpModelImpl();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.bind_msg_title));
        bindmsg_phone = (TextView) getViewById(R.id.bindmsg_phone);
        bindmsg_cardnum = (TextView) getViewById(R.id.bindmsg_cardnum);
        bindmsg_sex = (TextView) getViewById(R.id.bindmsg_sex);
        bindmsg_name = (TextView) getViewById(R.id.bindmsg_name);
        bindmsg_ok_button = (Button) getViewById(R.id.bindmsg_ok_button);
        bindmsg_ok_button.setOnClickListener(this);
        bindmsg_name.setOnClickListener(this);
        bindmsg_cardnum.setOnClickListener(this);
        bindmsg_sex.setOnClickListener(this);
        // The phone is set before the watcher is attached, so this initial setText does not run
        // afterTextChanged; it only makes the phone count as filled in later checks.
        bindmsg_phone.setText(SPUtil.instance().getPhone());
        bindmsg_phone.addTextChangedListener(this);
        bindmsg_cardnum.addTextChangedListener(this);
        bindmsg_sex.addTextChangedListener(this);
        bindmsg_name.addTextChangedListener(this);
        bindmsg_ok_button.setEnabled(false);// 填写完整后按钮才可用
    }

    private void HttpBinMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", StaticModel.USERID);
        params.put("realName", name);
        params.put("sex", sex + "");
        // The mobile number is read again from SPUtil instead of from the TextView; it is the same
        // value the screen shows.
        params.put("mobile", SPUtil.instance().getPhone());
        params.put("idCard", idcard);
        BindMsgModel.HttpPost(this, path, params, this);
    }

    private Handler handler = new Handler() {
        // SexDialog delivers the chosen label as msg.obj. Displaying it fires afterTextChanged.
        // The label is then compared with the woman string: a match gives 2, and anything else
        // gives 1.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bindmsg_sex.setText((String) msg.obj);
            if (msg.obj.equals(CommonUtil.getString(R.string.woman)))
                sex = 2;
            else
                sex = 1;
        }
    };

    @Override
    public void onSuccess(String result) {
        BindMsgResponse bindMsgResponse = JsonParser
                .praseBindMsgResponse(result);
        // Code 1 shows the server msg as a success toast, forwards the incoming "id" extra and
        // finishes this screen. Any other code shows the generic no_tip toast instead of the
        // server msg.
        if (bindMsgResponse.getCode() == 1) {
            showShortToast(bindMsgResponse.getMsg(), R.mipmap.dui);
            Intent intent = new Intent(context, MipcaActivityCapture.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            startActivity(intent);
            finish();
        } else
            showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onErrorNet() {

    }

    @Override
    public void onClick(View v) {
        Intent intentname, intentcarnum;
        switch (v.getId()) {
            case R.id.bindmsg_ok_button:
                // IsOk shows its own warning toast when it fails, so nothing else happens here in
                // that case.
                if (IsOk())
                    HttpBinMsg();
                break;
            case R.id.bindmsg_name:
                intentname = new Intent(context, ChangeMsgActivity.class);
                intentname.putExtra("data", name);
                intentname.putExtra("title", CommonUtil.getString(R.string.bind_msg_name));
                intentname.putExtra("text", "text");
                startActivityForResult(intentname, 0);
                break;
            case R.id.bindmsg_sex:
                new SexDialog(context, handler).show();
                break;
            case R.id.bindmsg_cardnum:
                intentcarnum = new Intent(context, ChangeMsgActivity.class);
                intentcarnum.putExtra("data", idcard);
                intentcarnum.putExtra("idcardnum", "idcardnum");
                intentcarnum.putExtra("title", CommonUtil.getString(R.string.bind_msg_cardnum));
                startActivityForResult(intentcarnum, 1);
                break;
            default:
                break;
        }
    }

    private boolean IsOk() {// 判断是不是都不为空
        if (TextUtils.isEmpty(name) || sex == 0) {
            showShortToast(CommonUtil.getString(R.string.bind_car_tip), R.mipmap.warning);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == IntentUtil.OK) {
            // Request code 0 is the name editor and 1 is the ID card editor, matching onClick.
            // Results with any other result code keep the earlier values.
            switch (requestCode) {
                case 0:
                    name = data.getStringExtra("data");
                    bindmsg_name.setText(name);
                    break;
                case 1:
                    idcard = data.getStringExtra("data");
                    bindmsg_cardnum.setText(idcard);
                    break;
                default:
                    break;
            }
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
        // cardNum is read but left out of the check, so the ID card stays optional. For example,
        // phone, sex and name filled with no ID card enables the button.
        String phone = bindmsg_phone.getText().toString();
        String cardNum = bindmsg_cardnum.getText().toString();
        String sexText = bindmsg_sex.getText().toString();
        String nameText = bindmsg_name.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(sexText)
                || TextUtils.isEmpty(nameText))
            InputUtil.setInputButton(bindmsg_ok_button, false);
        else
            InputUtil.setInputButton(bindmsg_ok_button, true);
    }
}
