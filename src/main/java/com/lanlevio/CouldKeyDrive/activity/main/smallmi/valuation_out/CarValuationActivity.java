/*
 * Collects the inputs for a car valuation (city, brand, registration date, mileage and new price)
 * and posts them to SMALLVALUAURL. Each field opens its own picker: ChoseCityActivity with request
 * 0, CarBrandActivity with 1, a DatepickerDialog that reports back through the handler, and
 * ChangeMsgActivity for mileage (2) and price (3). onActivityResult and the handler store the
 * request values in fields and put display text in the views. Each text change runs
 * afterTextChanged, which turns the button on or off through IsOK. On a code-1 response, carValue
 * goes to ValutionResultActivity under "data".
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi.valuation_out;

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
import com.lanlevio.CouldKeyDrive.activity.carbrand.CarBrandActivity;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.city.ChoseCityActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.ValuationResponse;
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

public class CarValuationActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener, TextWatcher {

    private TextView valuation_city, valuation_brand, valuation_uptime, valuation_km, valuation_newprice;
    private Button valuation_button;
    private Context context = this;
    private HttpModel httpModel = new HttpModelImpl();
    /**
     * These are the values sent in the request, kept apart from the display text. Each stays null
     * until its picker returns.
     */
    private String city, cityId, province, provinceId, CarBrand, upTime, Km, price, carBrandId;
    private int carTypeId;
    /**
     * The handler is created while the activity is constructed on the UI thread, so handleMessage
     * runs there and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // the date picker dialog sends the chosen date here
            Bundle bundle = msg.getData();
            // upTime joins the raw numbers with hyphens and no zero padding, so a single-digit
            // month or day stays one digit. The field shows the dialog's own "date" string
            // instead, so the sent value and the shown text can differ in format.
            upTime = bundle.getInt("year") + "-" + bundle.getInt("month") + "-" + bundle.getInt("day");
            // Setting the text runs afterTextChanged, which checks the button state again.
            valuation_uptime.setText(bundle.getString("date"));
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_valuation);
        initView();
    }

    private void initView() {
        title_text.setText(StaticModel.GRIDTABS[2]);
        valuation_city = (TextView) getViewById(R.id.valuation_city);
        valuation_brand = (TextView) getViewById(R.id.valuation_brand);
        valuation_uptime = (TextView) getViewById(R.id.valuation_uptime);
        valuation_km = (TextView) getViewById(R.id.valuation_km);
        valuation_newprice = (TextView) getViewById(R.id.valuation_newprice);
        valuation_button = (Button) getViewById(R.id.valuation_button);
        valuation_city.setOnClickListener(this);
        valuation_brand.setOnClickListener(this);
        valuation_uptime.setOnClickListener(this);
        valuation_km.setOnClickListener(this);
        valuation_newprice.setOnClickListener(this);
        valuation_button.setOnClickListener(this);
        valuation_city.addTextChangedListener(this);
        valuation_brand.addTextChangedListener(this);
        valuation_uptime.addTextChangedListener(this);
        valuation_km.addTextChangedListener(this);
        valuation_newprice.addTextChangedListener(this);
        // The button starts disabled; afterTextChanged updates it through InputUtil once the
        // fields change.
        valuation_button.setEnabled(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.valuation_city:
                Intent intentcity = new Intent(context, ChoseCityActivity.class);
                startActivityForResult(intentcity, 0);
                break;
            case R.id.valuation_brand:
                Intent intentbrand = new Intent(context, CarBrandActivity.class);
                startActivityForResult(intentbrand, 1);
                break;
            case R.id.valuation_uptime:
                // The dialog is given the handler rather than a callback, so the chosen date
                // arrives as a Message whose bundle holds year, month, day and date.
                DatepickerDialog datepickerDialog = new DatepickerDialog(context, CommonUtil.getString(R.string.data), handler);
                datepickerDialog.show();
                break;
            case R.id.valuation_km:
                Intent intentKm = new Intent(context, ChangeMsgActivity.class);
                // The current value goes in as "data" so the editor can show it. The "number"
                // extra is the same for mileage and price, and request code 2 sends the result
                // back into Km.
                intentKm.putExtra("data", Km);
                intentKm.putExtra("number", "number");
                intentKm.putExtra("title", CommonUtil.getString(R.string.small_valuation_km));
                startActivityForResult(intentKm, 2);
                break;
            case R.id.valuation_newprice:
                Intent intentprice = new Intent(context, ChangeMsgActivity.class);
                intentprice.putExtra("data", price);
                intentprice.putExtra("number", "number");
                intentprice.putExtra("title", CommonUtil.getString(R.string.small_valuation_newprice));
                // Request code 3 sends the edited value back into price.
                startActivityForResult(intentprice, 3);
                break;
            case R.id.valuation_button:
                // The click checks IsOK again and shows the bind_car_tip warning with the warning
                // icon when any field is empty.
                if (IsOK()) {
                    HttoSave();
                } else {
                    showShortToast(CommonUtil.getString(R.string.bind_car_tip), R.mipmap.warning);
                }
                break;
        }
    }

    private boolean IsOK() {
        // Checks only that all five views show some text; it does not look at the stored ids or
        // numbers behind them.
        return (!TextUtils.isEmpty(valuation_city.getText().toString())) && (!TextUtils.isEmpty(valuation_brand.getText().toString())) && (!TextUtils.isEmpty(valuation_uptime.getText().toString()))
                && (!TextUtils.isEmpty(valuation_km.getText().toString())) && (!TextUtils.isEmpty(valuation_newprice.getText().toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than IntentUtil.OK leaves the fields and views unchanged.
        if (resultCode == IntentUtil.OK) {
            switch (requestCode) {
                case 0:
                    // The city picker returns the city name, the province name and two ids. "id"
                    // is kept as the province id and "typeid" as the city id, and both are sent in
                    // HttoSave.
                    city = data.getStringExtra("data");
                    province = data.getStringExtra("provice");
                    provinceId = data.getStringExtra("id");
                    cityId = data.getStringExtra("typeid");
                    valuation_city.setText(city);
                    break;
                case 1:
                    carBrandId = data.getStringExtra("id");
                    // carTypeId defaults to 0 when no "typeid" is returned, and is then sent as
                    // the string "0".
                    carTypeId = data.getIntExtra("typeid", 0);
                    CarBrand = data.getStringExtra("data");
                    valuation_brand.setText(CarBrand);
                    break;
                case 2:
                    Km = data.getStringExtra("data");
                    valuation_km.setText(data.getStringExtra("data"));
                    break;
                case 3:
                    price = data.getStringExtra("data");
                    valuation_newprice.setText(data.getStringExtra("data"));
                    break;
            }
        }
        // The superclass call comes after the fields are set, so it runs for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void HttoSave() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("carBrandId", carBrandId);
        params.put("onlineTime", upTime);
        // The int is sent as text, for example 12 becomes "12"; Km is concatenated the same way
        // for miles.
        params.put("carTypeId", carTypeId + "");
        params.put("miles", Km + "");
        params.put("carAmount", price);
        // This activity is both the context and the listener for the response.
        httpModel.HttpPost(this, Contants.SMALLVALUAURL, params, this);
    }

    @Override
    public void onSuccess(String result) {
        ValuationResponse valuationResponse = JsonParser.praseValutionResponse(result);
        // Code 1 passes carValue to the result screen, which reads it with getIntExtra and a
        // default of 0. Any other code shows the server's msg with the cuo icon.
        if (valuationResponse.getCode() == 1) {
                Intent intent = new Intent(this,ValutionResultActivity.class);
                intent.putExtra("data",valuationResponse.getData().getCarValue());
                startActivity(intent);
        } else {
            showShortToast(valuationResponse.getMsg(), R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A Volley failure shows the shared no_tip message with the unwifi icon.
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
    public void afterTextChanged(Editable s) {
        // This runs for any of the five watched views, so the button always matches whether every
        // field currently has text.
        if (IsOK()) {
            InputUtil.setInputButton(valuation_button, true);
        } else {
            InputUtil.setInputButton(valuation_button, false);
        }
    }
}
