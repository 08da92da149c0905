/*
 * Form for adding or editing one maintenance record with four fields: last maintenance date, last
 * mileage, next maintenance value and next mileage. The "typeid" extra (1 add, 2 edit, 3 add then
 * open the list) picks the endpoint and what happens after a save. Dates arrive from two dialogs
 * through `handler`, and mileages arrive from ChangeMsgActivity under request codes 0 and 3. Every
 * text change re-checks whether the submit button is enabled. A successful save returns
 * maintainDays to the caller with IntentUtil.OK, or opens MaintenListActivity when typeid is 3.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi.maintenance;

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
import com.lanlevio.CouldKeyDrive.beans.MainDayResponse;
import com.lanlevio.CouldKeyDrive.beans.MaintenList;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.DatepickerDialog;
import com.lanlevio.CouldKeyDrive.dialog.DayDialog;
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

/**
 * 车首页-->保养服务页面
 */
public class MaintenanceActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener, TextWatcher {
    /**
     * Stays 1 (add) when the intent carries no "typeid".
     */
    private int Typeid = 1;//1添加 2编辑 3添加后跳转列表
    /**
     * Chosen in onClick just before HttoSaveChange posts to it.
     */
    private String url;//接口

    /**
     * Null when no "data" extra was given, as from the list's add button; in edit mode it fills
     * the form and supplies recordId.
     */
    private MaintenList maintenList;

    private String km;//公里
    /**
     * Set by the handler as unpadded year-month-day parts joined by hyphens; the request sends the
     * field's displayed text instead.
     */
    private String data;//日期
    /**
     * Holds the raw next value without the day suffix that the TextView shows.
     */
    private String nextdata;//下次日期
    private String nextkm;//下次需保养公里
    private HttpModel MainintenModel = new HttpModelImpl();
    private TextView mainten_data, mainten_km, mainten_next_data, mainten_next_km;
    private Button mainten_button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        maintenList = (MaintenList) getIntent().getSerializableExtra("data");
        Typeid = getIntent().getIntExtra("typeid", 1);
        initView();
        initModel();

    }

    /**
     * 初始化UI
     */
    private void initView() {
        title_text.setText(StaticModel.GRIDTABS[2]);
        mainten_data = (TextView) getViewById(R.id.mainten_data);//上次保养日期
        mainten_km = (TextView) getViewById(R.id.mainten_km);//上次保养公里
        mainten_next_data = (TextView) getViewById(R.id.mainten_next_data);//下次保养日期
        mainten_next_km = (TextView) getViewById(R.id.mainten_next_km);//下次保养公里
        mainten_button = (Button) getViewById(R.id.mainten_button);//提交按钮

        mainten_data.setOnClickListener(this);
        mainten_km.setOnClickListener(this);
        mainten_next_data.setOnClickListener(this);
        mainten_next_km.setOnClickListener(this);
        mainten_button.setOnClickListener(this);

        // Each of the four fields reports changes so afterTextChanged can re-evaluate the button.
        mainten_data.addTextChangedListener(this);
        mainten_km.addTextChangedListener(this);
        mainten_next_data.addTextChangedListener(this);
        mainten_next_km.addTextChangedListener(this);

    }

    /**
     * 初始化UI数据
     */
    private void initModel() {
        if (maintenList != null) {
            mainten_data.setText(maintenList.getCurrentMaintainTime());//获取上次保养日期
            // Numbers are turned into strings so ChangeMsgActivity can be opened with the current
            // value.
            km = maintenList.getCurrentMileNumber() + "";
            mainten_km.setText(km);//获取上次保养公里
            // Kept without the suffix because HttoSaveChange submits this field rather than the
            // view text.
            nextdata = "" + maintenList.getNextMaintainTime();
            mainten_next_data.setText(maintenList.getNextMaintainTime() + CommonUtil.getString(R.string.day));//获取下次保养日期
            nextkm = maintenList.getNextMileNumber() + "";
            mainten_next_km.setText(nextkm);//获取下次保养公里
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainten_data:
                // The picker answers through `handler`, whose case 0 reads year, month, day and a
                // ready "date" string.
                DatepickerDialog datepickerDialog1 = new DatepickerDialog(this, CommonUtil.getString(R.string.data), handler, 0);
                datepickerDialog1.show();
                break;
            case R.id.mainten_km://上次保养公里数填写
                Intent intentKm = new Intent(this, ChangeMsgActivity.class);
                intentKm.putExtra("data", km);
                // Request code 0 routes the entered value into `km` and mainten_km.
                intentKm.putExtra("number", "number");
                intentKm.putExtra("title", CommonUtil.getString(R.string.small_mainten_nowkm));
                startActivityForResult(intentKm, 0);

                break;
            case R.id.mainten_next_data:
                // DayDialog answers through `handler` case 1, with its value in msg.obj.
                new DayDialog(this, handler).show();


                break;
            case R.id.mainten_next_km://预计下次保养公里数填写
                Intent intentnextKm = new Intent(this, ChangeMsgActivity.class);
                intentnextKm.putExtra("data", nextkm);
                intentnextKm.putExtra("number", "number");
                intentnextKm.putExtra("title", CommonUtil.getString(R.string.small_mainten_nowkm));
                // Request code 3 routes the entered value into `nextkm` and mainten_next_km.
                startActivityForResult(intentnextKm, 3);
                break;
            case R.id.mainten_button://提交保养记录
                //判断根据状态更改添加、编辑接口
                if (IsOK()) {
                    // Types 1 and 3 both add a record; any other type uses the change endpoint.
                    if (Typeid == 1 || Typeid == 3) {
                        url = Contants.SMALLADDMAINURL;
                    } else {
                        url = Contants.SMALLCHANGEMAINURL;
                    }
                    HttoSaveChange();
                } else {
                    // Shown when any of the four fields is still empty.
                    showShortToast(CommonUtil.getString(R.string.bind_car_tip), R.mipmap.warning);
                }
                break;

        }

    }

    /**
     * 添加/编辑保养记录数据请求
     */
    private void HttoSaveChange() {
        Map<String, String> params = new HashMap<>();
        // Only edit mode sends recordId, so typeid 2 needs a non-null maintenList.
        if (Typeid == 2) {
            params.put("recordId", "" + maintenList.getId());
        }
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        params.put("currentMaintainTime", mainten_data.getText().toString());
        params.put("currentMileNumber", mainten_km.getText().toString());
        // Uses `nextdata` because mainten_next_data's text carries the appended day string.
        params.put("nextMaintainTime", nextdata);
        params.put("nextMileNumber", mainten_next_km.getText().toString());
        MainintenModel.HttpPost(this, url, params, this);
    }

    @Override
    public void onSuccess(String result) {
        MainDayResponse mainDayResponse = JsonParser.praseMainDayResponse(result);
        // Code 1 is success; otherwise the server message is shown and the form stays open.
        if (mainDayResponse.getCode() == 1) {
            Intent intent = new Intent();
            // The caller receives maintainDays under "data".
            intent.putExtra("data", mainDayResponse.getData().getMaintainDays());
            setResult(IntentUtil.OK, intent);
            // Types 1 and 2 return to the caller; type 3 opens the list screen instead, and the
            // list then loads fresh records in its onCreate.
            if (Typeid != 3) {
                setResult(IntentUtil.OK, intent);
                finish();
            } else {
                Intent intent1 = new Intent(this, MaintenListActivity.class);
                startActivity(intent1);
                finish();

            }

        } else {
            showShortToast(mainDayResponse.getMsg(), R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    /**
     * 判断哪些空格控件填写完毕后可提交信息
     *
     * @return 所有项均已填写时为true
     */
    private boolean IsOK() {
        // True only when all four views have text; the next-date view counts as filled once its
        // value and suffix are shown.
        if (!TextUtils.isEmpty(mainten_data.getText().toString()) && !TextUtils.isEmpty(mainten_km.getText().toString()) &&
                !TextUtils.isEmpty(mainten_next_data.getText().toString()) && !TextUtils.isEmpty(mainten_next_km.getText().toString()))
            return true;
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled ChangeMsgActivity leaves the fields untouched; on OK the returned "data"
        // string replaces the stored mileage.
        if (resultCode == IntentUtil.OK) {
            switch (requestCode) {
                case 0:
                    km = data.getStringExtra("data");
                    mainten_km.setText(km);
                    break;
                case 3:
                    nextkm = data.getStringExtra("data");
                    mainten_next_km.setText(nextkm);
                    break;
                default:
                    break;
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Created on the main thread, so dialog results update the views there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    data = bundle.getInt("year") + "-" + bundle.getInt("month") + "-" + bundle.getInt("day");
                    mainten_data.setText(bundle.getString("date"));
                    break;
                case 1:
                    // msg.obj must be a String, or this cast fails.
                    nextdata=(String)msg.obj;
                    mainten_next_data.setText(msg.obj+ CommonUtil.getString(R.string.day));
                    break;
            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // In add modes the button is enabled only when every field is filled; for example,
        // clearing the last mileage disables it again.
        if (Typeid==1||Typeid==3) {
            if (IsOK()) {
                InputUtil.setInputButton(mainten_button, true);
            } else {
                InputUtil.setInputButton(mainten_button, false);
            }
        }
        // Edit mode keeps the button enabled on every change, since its fields start prefilled
        // from the record.
        if (Typeid == 2) {
            InputUtil.setInputButton(mainten_button, true);
        }
    }


}
