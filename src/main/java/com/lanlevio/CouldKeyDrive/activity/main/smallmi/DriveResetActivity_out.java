/*
 * Lets the user pick a licence renewal date, posts it to the server, and returns the day count
 * from the reply to the caller. Clicking the date view opens a DatepickerDialog whose handler
 * stores the hyphenated date in Time and shows the dialog's own date text. That text change runs
 * afterTextChanged, which enables the submit button once Time is set. HttoSave posts the user id
 * and the date, and onSuccess either finishes with the result or shows the server message.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi;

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
 * 功能说明:驾照换证界面
 ****************************************/
public class DriveResetActivity_out extends BaseActivity implements
        View.OnClickListener, OnCallBackListener, TextWatcher {
    /**
     * 换证日期
     **/
    private TextView reset_time;
    /**
     * 提交按钮
     **/
    private Button reset_button;
    /**
     * 日期
     **/
    private String Time;

    /**
     * 服务器通信
     **/
    private HttpModel httpModel = new HttpModelImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_reset);
        initView();
    }

    private void initView() {
        title_text.setText(StaticModel.GRIDTABS[3]);
        reset_time = (TextView) getViewById(R.id.reset_time);
        reset_button = (Button) getViewById(R.id.reset_button);
        reset_time.setOnClickListener(this);
        reset_button.setOnClickListener(this);
        reset_time.addTextChangedListener(this);
        // Starts disabled until a date has been picked and afterTextChanged re-enables it.
        reset_button.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_time:
                // The handler passed here receives the picked date once the dialog closes.
                DatepickerDialog datepickerDialog = new DatepickerDialog(this,
                        CommonUtil.getString(R.string.data), handler);
                datepickerDialog.show();
                break;
            case R.id.reset_button:
                // Guards against submitting before any date has been picked.
                if (!TextUtils.isEmpty(Time)) {
                    HttoSave();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 日期选择结果
     **/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked, so every message this handler receives is treated as a date
            // result.
            Bundle bundle = msg.getData();
            // No zero padding: year, month 3 and day 7 become "year-3-7". This is the value that
            // is sent; the view shows the bundle's separate "date" string.
            Time = bundle.getInt("year") + "-" + bundle.getInt("month") + "-" + bundle.getInt("day");
            // Time is assigned first because this setText fires afterTextChanged, which reads
            // Time.
            reset_time.setText(bundle.getString("date"));
            super.handleMessage(msg);
        }
    };

    private void HttoSave() {
        Map<String, String> params = new HashMap<String, String>();
        // Falls back to an empty string when no user id is stored; the request is still sent.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));

        // Sends the hyphenated form built in the handler, not the text shown in reset_time.
        params.put("licenseTime", Time);
        httpModel.HttpPost(this, Contants.SMALLCLEARURL, params,
                this);

    }

    @Override
    public void onSuccess(String result) {
        // A code of 1 means the save succeeded; any other code shows the server's message and
        // keeps the screen open.
        BaseDayResponse baseDayResponse = JsonParser.praseAddInsuranResponse(result);
        if (baseDayResponse.getCode() == 1) {
            Intent intent = new Intent();
            // The day count is handed back to the caller under "data" before the screen closes.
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
        // Decides from the Time field, which the handler sets before changing the text.
        if (TextUtils.isEmpty(Time)) {
            InputUtil.setInputButton(reset_button, false);
        } else {
            InputUtil.setInputButton(reset_button, true);
        }
    }
}
