/*
 * Collects an inspection date and a vehicle age from two picker dialogs, posts them to the server,
 * and returns the day count from the reply to the calling activity. Both dialogs report back
 * through the shared handler, which stores the raw values in the time and age fields and writes
 * display text into the two TextViews. That text change runs afterTextChanged, which enables the
 * submit button only once both fields are non-empty. Submitting calls HttoSave, and onSuccess
 * either finishes with the result or shows the server message.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi;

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
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseDayResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.AgeDialog;
import com.lanlevio.CouldKeyDrive.dialog.DatepickerDialog;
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

/****************************************
 * 功能说明:年检界面
 ****************************************/
public class CheckCarActivity_out extends BaseActivity implements
        View.OnClickListener, OnCallBackListener, TextWatcher {
    /**
     * The activity itself, passed as the Context to both picker dialogs.
     */
    private Context context = this;
    /**
     * 年检日期
     **/
    private TextView check_time;
    /**
     * 车龄
     **/
    private TextView check_age;
    /**
     * 提交按钮
     **/
    private Button check_button;
    /**
     * 日期
     **/
    private String time;
    /**
     * 车龄
     **/
    private String age;
    /**
     * 服务器通信
     **/
    private HttpModel httpModel = new HttpModelImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_car);
        initView();
    }

    private void initView() {
        title_text.setText(StaticModel.GRIDTABS[4]);
        check_time = (TextView) getViewById(R.id.check_time);
        check_age = (TextView) getViewById(R.id.check_age);
        check_button = (Button) getViewById(R.id.check_button);
        check_time.setOnClickListener(this);
        check_age.setOnClickListener(this);
        check_button.setOnClickListener(this);
        check_time.addTextChangedListener(this);
        check_age.addTextChangedListener(this);
        // Starts disabled; only afterTextChanged turns it on, after both pickers have reported.
        check_button.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_time:
                // The dialog is given the handler and reports the picked date back as a what=0
                // message.
                DatepickerDialog datepickerDialog = new DatepickerDialog(context,
                        CommonUtil.getString(R.string.data), handler);
                datepickerDialog.show();
                break;
            case R.id.check_age:
                // AgeDialog reports through the same handler, as what=1 with the age string in
                // msg.obj.
                new AgeDialog(context, handler).show();
                break;
            case R.id.check_button:
                // Both values are checked again here; the non-empty age also keeps the substring
                // call in HttoSave from throwing.
                if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(age)) {
                    HttoSave();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 日期(what=0)与车龄(what=1)的选择结果
     **/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    // Built from the bundle's ints with no zero padding, so month 3 and day 7 end
                    // in "-3-7". The shown text comes from the separate "date" string, so the sent
                    // value and the displayed value can differ in format.
                    time = bundle.getInt("year") + "-" + bundle.getInt("month") + "-" + bundle.getInt("day");
                    // time is assigned before setText because setText fires afterTextChanged,
                    // which reads time to decide whether to enable the button.
                    check_time.setText(bundle.getString("date"));
                    super.handleMessage(msg);
                    break;
                case 1:
                    // Set before the TextView for the same reason, so afterTextChanged sees the
                    // new age.
                    age = (String) msg.obj;
                    check_age.setText((String) msg.obj);
                    break;
            }
        }
    };

    private void HttoSave() {
        Map<String, String> params = new HashMap<>();
        // Falls back to an empty string when no user id is stored, and the request is still sent.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("validateTime", time);
        // Only the first character of the chosen age string is sent; text beginning with "3" is
        // sent as "3".
        params.put("age", age.substring(0, 1));
        httpModel.HttpPost(this, Contants.SMALLCHECKURL, params,
                this);

    }

    @Override
    public void onSuccess(String result) {
        // The same parser is used by the other save screens in this package; a code of 1 means the
        // save succeeded.
        BaseDayResponse baseDayResponse = JsonParser.praseAddInsuranResponse(result);
        if (baseDayResponse.getCode() == 1) {
            Intent intent = new Intent();
            // The day count from the reply goes back to the caller under "data" with
            // IntentUtil.OK, and the screen closes.
            intent.putExtra("data", baseDayResponse.getData().getDays());
            setResult(IntentUtil.OK, intent);
            finish();
        } else {
            showShortToast(baseDayResponse.getMsg(), R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Any Volley failure shows the generic no-network tip.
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
        // Fires for edits to either TextView, but it decides from the time and age fields rather
        // than from the displayed text.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(age)) {
            InputUtil.setInputButton(check_button, true);
        } else {
            InputUtil.setInputButton(check_button, false);
        }
    }
}
