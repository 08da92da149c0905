/*
 * Records the user's insurance company and insurance date on the server and returns the resulting
 * day count to the caller. When started with typeid 2, it first fetches existing records and
 * prefills the form from the last one; otherwise the form starts empty. The company comes from
 * InsureDialog or, for "other", from a text-entry screen returned through onActivityResult, and
 * the date comes from DatepickerDialog through the handler. Both paths fill the fields company and
 * time, which IsOk checks, while the upload sends the text of the two TextViews. Two inner
 * callbacks handle the save reply and the fetch reply.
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
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseDayResponse;
import com.lanlevio.CouldKeyDrive.beans.InsuranResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.DatepickerDialog;
import com.lanlevio.CouldKeyDrive.dialog.InsureDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogInsureBack;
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
 * 功能说明:保险界面
 ****************************************/
public class InsuranceActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    /**
     * Needed inside the anonymous DialogInsureBack, where this would refer to the listener rather
     * than the activity.
     */
    private Context context = this;
    /**
     * Launch mode read from the "typeid" extra; only the value 2 triggers the prefill fetch.
     */
    private int Type;
    private TextView insurance_date;
    private Button insurance_button;
    private TextView insurance_company;
    private String company;
    private String time;
    /**
     * Holds the last fetched record list; the save callback declares a local of the same name that
     * shadows this field.
     */
    private InsuranResponse insuranResponse;
    /**
     * 服务器通信
     **/
    private HttpModel insuranModel = new HttpModelImpl();


    private String uil;
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        // Defaults to 1 when the extra is absent, which skips the fetch.
        Type = getIntent().getIntExtra("typeid", 1);
        // Views are bound before the fetch so getCallBack can write into them when the reply
        // arrives.
        initView();
        if (Type == 2) {
            HttpGetData();
        }
    }

    private void initView() {
        title_text.setText(StaticModel.GRIDTABS[1]);
        insurance_company = (TextView) getViewById(R.id.insurance_company);
        insurance_date = (TextView) getViewById(R.id.insurance_date);
        insurance_button = (Button) getViewById(R.id.insurance_button);
        insurance_company.setOnClickListener(this);
        insurance_button.setOnClickListener(this);
        insurance_date.setOnClickListener(this);
        insurance_company.addTextChangedListener(this);
        // Only the company view is watched, so the button turns on once a company is shown, even
        // if no date has been chosen yet.
        insurance_button.setEnabled(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.insurance_date:
                DatepickerDialog datepickerDialog = new DatepickerDialog(this,
                        CommonUtil.getString(R.string.data), handler);
                datepickerDialog.show();
                break;
            case R.id.insurance_company:
                new InsureDialog(context, new DialogInsureBack() {
                    @Override
                    public void okCallback(String data, boolean isOther) {
                        // company takes the dialog's value in both branches; for "other" it is
                        // replaced only if ChangeMsgActivity returns OK, and the TextView stays
                        // unchanged until then.
                        company = data;
                        if (isOther) {
                            Intent intentprice = new Intent(context, ChangeMsgActivity.class);
                            intentprice.putExtra("data", "");
                            intentprice.putExtra("text", "text");
                            intentprice.putExtra("title", CommonUtil.getString(R.string.small_insurance_company));
                            // Request code 0 is matched in onActivityResult to receive the typed
                            // company name.
                            startActivityForResult(intentprice, 0);
                        } else {
                            insurance_company.setText(data);
                        }
                    }

                    @Override
                    public void cancleCallback() {

                    }
                }).show();
                break;
            case R.id.insurance_button:
                // The enabled button only reflects the company text, so a missing date is caught
                // here and shows a warning instead of posting.
                if (IsOk()) {
                    HttpAddData();
                } else {
                    showShortToast(CommonUtil.getString(R.string.bind_car_tip), R.mipmap.warning);
                }
                break;
            default:
                break;
        }
    }

    private boolean IsOk() {
        if (TextUtils.isEmpty(company)) {
            return false;
        }
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only for an OK result; any other result code leaves company and its view as
        // they were.
        if (resultCode == IntentUtil.OK) {
            switch (requestCode) {
                case 0:
                    company = data.getStringExtra("data");
                    insurance_company.setText(data.getStringExtra("data"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 日期选择结果
     ***/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // No zero padding here; month 3 and day 7 end in "-3-7". This value only feeds IsOk,
            // because the upload reads the displayed date instead.
            time = bundle.getInt("year") + "-" + bundle.getInt("month") + "-" + bundle.getInt("day");
            insurance_date.setText(bundle.getString("date"));
            super.handleMessage(msg);
        }
    };

    private void HttpAddData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        // Sends the displayed text: the dialog's "date" string, or the fetched insuranceTime after
        // a prefill, not the hyphenated time field.
        params.put("insuranceTime", insurance_date.getText().toString());
        params.put("companyName", insurance_company.getText().toString());
        insuranModel.HttpPost(this, Contants.SMALLADDINSURANURL, params,
                new saveCallBack());

    }

    private class saveCallBack implements OnCallBackListener {
        @Override
        public void onSuccess(String result) {
            // A local BaseDayResponse that shadows the insuranResponse field; the field keeps the
            // fetched list.
            BaseDayResponse insuranResponse = JsonParser.praseAddInsuranResponse(result);
            if (insuranResponse.getCode() == 1) {
                Intent intent = new Intent();
                // The day count from the reply goes back to the caller under "data" before the
                // screen closes.
                intent.putExtra("data", insuranResponse.getData().getDays());
                setResult(IntentUtil.OK, intent);
                finish();
            } else {
                showShortToast(insuranResponse.getMsg(), R.mipmap.cuo);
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

    private void HttpGetData() {
        Map<String, String> params = new HashMap<>();
        // The fetch sends only the user id, with an empty string when none is stored.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        insuranModel.HttpPost(this, Contants.SMALLINSURANURL, params,
                new getCallBack());

    }

    private class getCallBack implements OnCallBackListener {
        @Override
        public void onSuccess(String result) {
            insuranResponse = JsonParser.praseInsuranResponse(result);
            if (insuranResponse.getCode() == 1) {
                // An empty list leaves the form blank and the button disabled.
                if (insuranResponse.getData().getList().size() != 0) {
                    // 取最后一条保险记录
                    int last = insuranResponse.getData().getList().size() - 1;

                    company = insuranResponse.getData().getList().get(last).getCompanyName();
                    time = insuranResponse.getData().getList().get(last).getInsuranceTime();
                    phone = insuranResponse.getData().getList().get(last).getTelephone();
                    // This setText fires afterTextChanged, which enables the button with the
                    // prefilled company.
                    insurance_company.setText(insuranResponse.getData().getList().get(last).getCompanyName());
                    insurance_date.setText(insuranResponse.getData().getList().get(last).getInsuranceTime());
                }

            } else {
                // A code other than 1 shows the server's message and leaves the form as it was.
                showShortToast(insuranResponse.getMsg(), R.mipmap.cuo);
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

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the displayed company text rather than the company field, so both a dialog pick
        // and a prefill enable the button.
        if (!TextUtils.isEmpty(insurance_company.getText().toString())) {
            InputUtil.setInputButton(insurance_button, true);
        } else {
            InputUtil.setInputButton(insurance_button, false);
        }
    }
}
