/*
 * Drives the login screen: it wires the phone and password fields, their clear buttons and a
 * remember toggle, checks the input, posts the login request and routes the user by the server's
 * answer. onCreate records the screen size, builds the views through intiView and may show a
 * forced-logout notice. A tap on the login button runs IsLogin and then HttpLogin, and the answer
 * comes back through onSuccess, onError or onErrorNet. On success, IsBind picks the next screen
 * from whether a car and a device are bound. isRemember and loadingDialog are shared between the
 * click handlers and the network callbacks.
 */
package com.lanlevio.CouldKeyDrive.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.RegistActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.BindCarActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.MipcaActivityCapture;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.beans.LoginData;
import com.lanlevio.CouldKeyDrive.beans.LoginResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.AppUpdateUtil;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.CheckUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JpushUtils;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>登录界面</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener, TextWatcher {

    /**
     * Holds the activity itself and is used as the context for intents, dialogs and utility calls.
     */
    private Context context = this;
    private EditText login_input_phone, login_input_pass;
    private ImageButton login_clear_pass, login_clear_phone;
    private TextView login_forget, login_regist;
    private LinearLayout login_rember;

    /**
     * Created in HttpLogin and dismissed in each of the three network callbacks, so those
     * callbacks rely on a login request having been sent first.
     */
    private Dialog loadingDialog;
    private Button login_button;
    private HttpModel loginModel;
    /**
     * Mirrors the selected state of login_rember: intiView sets both to true and onClick flips
     * them together. It is read only in IsBind.
     */
    private boolean isRemember = false;//记住密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        UIUtils.SetOutWindow(this);
        // 获取手机屏幕分辨率
        WindowManager wm = getWindowManager();
        // Stored in static application fields so that other code can read the screen size.
        MyApplication.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
        MyApplication.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
        MyApplication.getInstance().registRececver();
        intiView();
        // Checks the launch intent for a forced logout, and onNewIntent repeats the check for
        // later intents.
        showMustOut(getIntent());
        // The update check runs only when the "data" extra is true. A missing extra defaults to
        // false, so no check is made.
        if (getIntent().getBooleanExtra("data", false)) {
            AppUpdateUtil.isUpdateApp(this, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the running activity is reused, a new intent arrives here rather than in onCreate,
        // so the forced-logout check is repeated.
        showMustOut(intent);
        super.onNewIntent(intent);
    }

    private void showMustOut(Intent intent) {
        //强制登出
        if (intent.getBooleanExtra("isout", false)) {
            DialogBeans dialogBeans = new DialogBeans();
            dialogBeans.setOktext(CommonUtil.getString(R.string.ok));
            dialogBeans.setMessage(CommonUtil.getString(R.string.login_out_tip));
            HintDialog hintDialog = new HintDialog(context, new DialogCallBack() {
                @Override
                public void okCallback() {

                }

                @Override
                public void cancleCallback() {

                }
            }, dialogBeans, true);
            hintDialog.show();
        }
    }

    private void intiView() {
        title_text.setText(CommonUtil.getString(R.string.login_title));
        title_layout.setVisibility(View.GONE);
        login_input_phone = (EditText) getViewById(R.id.login_input_phone);
        login_input_pass = (EditText) getViewById(R.id.login_input_pass);
        login_clear_pass = (ImageButton) getViewById(R.id.login_clear_pass);
        login_clear_phone = (ImageButton) getViewById(R.id.login_clear_phone);
        login_button = (Button) getViewById(R.id.login_button);
        login_regist = (TextView) getViewById(R.id.login_regist);
        login_rember = (LinearLayout) getViewById(R.id.login_rember);
        // Remember starts selected, and isRemember is set to match.
        login_rember.setSelected(true);
        isRemember = true;
        login_forget = (TextView) getViewById(R.id.login_forget);
        login_button.setOnClickListener(this);
        login_regist.setOnClickListener(this);
        login_forget.setOnClickListener(this);
        login_clear_phone.setOnClickListener(this);
        login_rember.setOnClickListener(this);
        login_clear_pass.setOnClickListener(this);
        // Both fields share one TextWatcher, and onTextChanged uses focus to tell which field
        // changed.
        login_input_phone.addTextChangedListener(this);
        login_input_pass.addTextChangedListener(this);
        loginModel = new HttpModelImpl();
        // Prefills the saved phone number. This setText also fires onTextChanged.
        login_input_phone.setText(SPUtil.instance().getPhone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_clear_phone:
                login_input_phone.setText("");
                break;
            case R.id.login_clear_pass:
                login_input_pass.setText("");
                break;
            case R.id.login_rember:
                // Toggles the selection, for example selected becomes unselected with isRemember
                // false, and a second tap restores both to true.
                if (login_rember.isSelected()) {
                    login_rember.setSelected(false);
                    isRemember = false;
                } else {
                    login_rember.setSelected(true);
                    isRemember = true;
                }
                break;
            // Performs the same toggle as login_rember, keeping the view state and isRemember in
            // step.
            case R.id.login_checkbox:
                if (login_rember.isSelected()) {
                    login_rember.setSelected(false);
                    isRemember = false;
                } else {
                    login_rember.setSelected(true);
                    isRemember = true;
                }
                break;
            case R.id.login_button:
                IsLogin();
                break;
            case R.id.login_regist:
                Intent intent = new Intent(context, RegistActivity.class);
                // Register and forgot-password both open RegistActivity, and the "registtype"
                // extra ("regist" or "forget") selects the flow.
                intent.putExtra("registtype", "regist");
                startActivity(intent);
                break;
            case R.id.login_forget:
                Intent intentForget = new Intent(context, RegistActivity.class);
                intentForget.putExtra("registtype", "forget");
                startActivity(intentForget);
                break;
            default:
                break;
        }
    }

    /**
     * <p>登录条件是否满足</p>
     */
    private void IsLogin() {
        String phone = login_input_phone.getText().toString();
        String password = login_input_pass.getText().toString();
        // The phone is checked first, then the password format, then emptiness. Each failure shows
        // its own warning toast, and no request is sent.
        if (CheckUtil.isMobileNO(phone)) {
            if (CheckUtil.IsPassWord(password)) {
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone)) {
                    showShortToast(CommonUtil.getString(R.string.login_empty_tip), R.mipmap.warning);
                } else {
                    HttpLogin(phone, password);
                }
            } else {
                showShortToast(CommonUtil.getString(R.string.login_pass_tip), R.mipmap.warning);
            }
        } else {
            showShortToast(CommonUtil.getString(R.string.login_fail_phone), R.mipmap.warning);
        }
    }

    /**
     * <p>登录提交</p>
     */
    private void HttpLogin(String phone, String password) {
        loadingDialog = UIUtils.getDialog(context, CommonUtil.getString(R.string.login_loging_maintip));
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        // The password is sent as its MD5 hash rather than as typed, and registerId carries the
        // device identifier from AppUtil.getImei.
        params.put("password", MD5Util.getMD5(password));
        params.put("registerId", AppUtil.getImei(context));
        // The activity serves as both the context and the callback listener, so the result arrives
        // at onSuccess, onError or onErrorNet.
        loginModel.HttpPostNoLoading(this, Contants.LOGINURL, params, this);
    }

    @Override
    public void onSuccess(String result) {
        // The dialog is dismissed first so that it closes for both a success and a failure code.
        loadingDialog.dismiss();
        LoginResponse loginResult = JsonParser.parseLoginResponse(result);
        // Only code 1 counts as success. Any other code shows the server's message with the error
        // icon.
        if (loginResult.getCode() == 1) {
            // Registers the push alias and tag from the device identifier and the user id.
            JpushUtils.setJpushAliasandTag(context, AppUtil.getImei(context), loginResult.getData().getUserId() + "");
            StaticModel.LOGINSTATE = true;
            SaveUtil.SavePass(MD5Util.getMD5(login_input_pass.getText().toString()));
            // IsBind may start MainActivity and call finish, yet the toast and the field clearing
            // below still run.
            IsBind(loginResult.getData());
            showShortToast(loginResult.getMsg(), R.mipmap.dui);
            login_input_pass.setText("");
        } else {
            showShortToast(loginResult.getMsg(), R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        loadingDialog.dismiss();
        // A Volley error shows the no-network toast.
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {
        // Only closes the loading dialog and gives no message.
        loadingDialog.dismiss();
    }

    /**
     * <p>判断是否绑定车辆和设备</p>
     */
    private void IsBind(LoginData loginData) {
        // Three outcomes are possible. With no car, BindCarActivity opens. With a car but no
        // device, MipcaActivityCapture opens with the car id. With both bound, MainActivity opens
        // and this screen finishes.
        if (!loginData.isBindCar()) {
            Intent intent = new Intent(context, BindCarActivity.class);
            startActivity(intent);
            // In the two binding branches the user id is kept only in StaticModel.USERID, and the
            // login screen stays on the back stack.
            StaticModel.USERID = loginData.getUserId()+"";
        } else if (!loginData.isBindDevice()) {
            Intent intent = new Intent(context, MipcaActivityCapture.class);
            intent.putExtra("id", loginData.getCarId() + "");
            startActivity(intent);
            StaticModel.USERID = loginData.getUserId()+"";
        } else {
            // The auto-login flag is written only when remember is on. Leaving it off writes
            // nothing, so an earlier saved value is not reset here.
            if (isRemember) {
                SaveUtil.SaveAuto(isRemember);
            }
            SaveUtil.SaveUserId(loginData.getUserId()+"");
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            // Finishing removes the login screen so Back from the main screen does not return to
            // it.
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Example: typing in the focused phone field shows the phone clear button and hides the
        // password one. Empty text hides both buttons whatever the focus.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            if (login_input_phone.isFocused()) {
                login_clear_pass.setVisibility(View.GONE);
                login_clear_phone.setVisibility(View.VISIBLE);
            } else if (login_input_pass.isFocused()) {
                login_clear_pass.setVisibility(View.VISIBLE);
                login_clear_phone.setVisibility(View.GONE);
            }
        } else {
            login_clear_pass.setVisibility(View.GONE);
            login_clear_phone.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a touch-down that reaches the activity, the soft keyboard is hidden through both
        // clear buttons. This happens only when a focused view with a window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                UIUtils.outInput(LoginActivity.this, login_clear_pass);
                UIUtils.outInput(LoginActivity.this, login_clear_phone);
            }
        }
        return super.onTouchEvent(event);
    }
}
