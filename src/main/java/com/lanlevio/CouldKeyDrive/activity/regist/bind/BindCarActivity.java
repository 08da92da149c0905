/*
 * Collects a car's brand, registration city, engine number and chassis number, posts them to the
 * add-car endpoint, and on success opens MipcaActivityCapture with the new car id. Each field is
 * filled by starting a picker or editor activity for a result. onActivityResult stores the
 * returned values in fields and writes them into the TextViews, which fires afterTextChanged to
 * enable the confirm button once all four show text. Pressing confirm rechecks with IsOk, then
 * HttpBindCar sends the stored fields, and HttpModelImpl reports back through onSuccess or
 * onError.
 */
package com.lanlevio.CouldKeyDrive.activity.regist.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lanlevio.CouldKeyDrive.beans.BindCarResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.InputUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class BindCarActivity extends BaseActivity implements
        View.OnClickListener, OnCallBackListener, TextWatcher {
    private Context context = this;
    private TextView bindcar_brand, bindcar_city, bindcar_chassisnum,
            bindcar_ennum;
    private Button bindcar_ok_button;
    private HttpModel BindCarModel;
    private String vehicleNumber;// 底盘号
    private String CarBrand;
    private String carNumber;// 牌照
    private String engineNumber;// 发动机号
    private String carBrandId;
    /**
     * Taken with getIntExtra and a default of 0, so it stays 0 until the brand picker returns a
     * "typeid" extra.
     */
    private int carTypeId;
    private String province;// 省
    private String city;// 市
    private String provinceId;// 省id
    private String cityId;// 市id
    private String isDefault;//默认车辆1是，0否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_car);
        initView();
        BindCarModel = new HttpModelImpl();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.bind_car_title));
        bindcar_brand = (TextView) getViewById(R.id.bindcar_brand);
        bindcar_city = (TextView) getViewById(R.id.bindcar_city);
        bindcar_ennum = (TextView) getViewById(R.id.bindcar_ennum);
        bindcar_chassisnum = (TextView) getViewById(R.id.bindcar_chassisnum);
        bindcar_ok_button = (Button) getViewById(R.id.bindcar_ok_button);
        bindcar_ok_button.setOnClickListener(this);
        bindcar_brand.setOnClickListener(this);
        bindcar_city.setOnClickListener(this);
        bindcar_ennum.setOnClickListener(this);
        bindcar_chassisnum.setOnClickListener(this);
        bindcar_brand.addTextChangedListener(this);
        bindcar_city.addTextChangedListener(this);
        bindcar_ennum.addTextChangedListener(this);
        bindcar_chassisnum.addTextChangedListener(this);
        bindcar_ok_button.setEnabled(false);// 填写完整后按钮才可用
    }

    @Override
    public void onClick(View v) {
        Intent intentbrand, intentEnnum, intentChassis, intentcity;
        // Request codes pair each launched screen with a case in onActivityResult: 0 city, 1
        // engine number, 2 chassis number, 3 brand. Changing one side without the other would
        // store a result in the wrong field.
        switch (v.getId()) {
            case R.id.bindcar_brand:
                intentbrand = new Intent(context, CarBrandActivity.class);
                startActivityForResult(intentbrand, 3);
                break;
            case R.id.bindcar_city:
                intentcity = new Intent(context, ChoseCityActivity.class);
                startActivityForResult(intentcity, 0);
                break;
            case R.id.bindcar_ennum:
                intentEnnum = new Intent(context, ChangeMsgActivity.class);
                // The current engine number is passed as "data" so the editor opens with the
                // existing value; on the first visit it is still null.
                intentEnnum.putExtra("data", engineNumber);
                intentEnnum
                        .putExtra("title", CommonUtil.getString(R.string.bind_car_ennum));
                startActivityForResult(intentEnnum, 1);
                break;
            case R.id.bindcar_chassisnum:
                intentChassis = new Intent(context, ChangeMsgActivity.class);
                intentChassis.putExtra("data", vehicleNumber);
                intentChassis.putExtra("title",
                        CommonUtil.getString(R.string.bind_car_chassisnum));
                startActivityForResult(intentChassis, 2);
                break;
            case R.id.bindcar_ok_button:
                // IsOk checks the stored brand and city plus the displayed engine and chassis
                // numbers; if any is empty, a warning toast is shown instead of a request being
                // sent.
                if (IsOk())
                    HttpBindCar();
                else
                    showShortToast(CommonUtil.getString(R.string.bind_car_tip),
                            R.mipmap.warning);
                break;
            default:
                break;
        }
    }

    /**
     * 先判断是不是都不为空
     */
    private boolean IsOk() {
        if (!TextUtils.isEmpty(CarBrand) && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(bindcar_ennum.getText().toString())
                && !TextUtils.isEmpty(bindcar_chassisnum.getText().toString()))
            return true;
        return false;
    }

    /**
     * 访问网络 绑定车辆
     */
    private void HttpBindCar() {
        Map<String, String> params = new HashMap<>();
        params.put("isDefault", "1");// 默认车辆1是，0否
        params.put("carNumber", "");// 车牌号可不填
        // The user id is read when the request is built, so it carries whatever StaticModel.USERID
        // holds at that moment.
        params.put("userId", StaticModel.USERID);
        params.put("carBrandId", "" + carBrandId);
        params.put("carTypeId", "" + carTypeId);
        params.put("engineNumber", engineNumber);
        params.put("vehicleNumber", vehicleNumber);
        params.put("province", province);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("city", city);
        // This activity is passed as both the context and the OnCallBackListener, so the reply
        // arrives in onSuccess, onError or onErrorNet below.
        BindCarModel.HttpPost(this, Contants.ADDCARINFOURL, params, this);
    }

    @Override
    public void onSuccess(String result) {
        BindCarResponse bindCarResponse = JsonParser.praseBindCarResponse(result);
        // Code 1 counts as success: the car id from the response goes to MipcaActivityCapture, and
        // this screen finishes so Back does not return to the form. Any other code shows the
        // server's msg.
        if (bindCarResponse.getCode() == 1) {
            Intent intent = new Intent(context, MipcaActivityCapture.class);
            intent.putExtra("id", bindCarResponse.getData().getCarId());
            startActivity(intent);
            finish();
        } else
            showShortToast(bindCarResponse.getMsg(), R.mipmap.cuo);
    }

    @Override
    public void onError(VolleyError error) {
        // Every Volley failure shows the same no_tip toast; the error's details are not shown.
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, such as the user backing out of a picker, leave the
        // earlier values unchanged.
        if (resultCode == IntentUtil.OK) {
            switch (requestCode) {
                case 0:
                    // The city picker returns four extras, all later sent: "data" city name,
                    // "provice" province name, "id" province id, "typeid" city id.
                    city = data.getStringExtra("data");
                    province = data.getStringExtra("provice");
                    provinceId = data.getStringExtra("id");
                    cityId = data.getStringExtra("typeid");
                    bindcar_city.setText(city);
                    break;
                case 1:
                    engineNumber = data.getStringExtra("data");
                    bindcar_ennum.setText(engineNumber);
                    break;
                case 2:
                    vehicleNumber = data.getStringExtra("data");
                    bindcar_chassisnum.setText(vehicleNumber);
                    break;
                case 3:
                    // The brand picker returns the brand id as a string but the type id as an int,
                    // so the two are read with different getters.
                    carBrandId = data.getStringExtra("id");
                    carTypeId = data.getIntExtra("typeid", 0);
                    CarBrand = data.getStringExtra("data");
                    bindcar_brand.setText(CarBrand);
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
        // All four TextViews share this watcher, so any change, including setText from
        // onActivityResult, recomputes the button state from the displayed text of all four. For
        // example, with brand and city set but the engine number empty, the button stays disabled.
        String Brand = bindcar_brand.getText().toString();
        String City = bindcar_city.getText().toString();
        String Ennum = bindcar_ennum.getText().toString();
        String Chassisnum = bindcar_chassisnum.getText().toString();
        if (TextUtils.isEmpty(Brand) || TextUtils.isEmpty(City)
                || TextUtils.isEmpty(Chassisnum) || TextUtils.isEmpty(Ennum))
            InputUtil.setInputButton(bindcar_ok_button, false);
        else
            InputUtil.setInputButton(bindcar_ok_button, true);
    }
}
