/*
 * Shows the maintenance records of the car whose id is stored under "carid" in SPUtil. The records
 * are fetched by a POST when the screen is created. A successful response refills the shared
 * `lists`, which MainTenListAdapter displays. The add button and a tap on a record both open
 * MaintenanceActivity with request code 1, using typeid 1 for add and 2 for edit. When that screen
 * returns IntentUtil.OK, the list is fetched again.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi.maintenance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.MainTenListAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.MaintenList;
import com.lanlevio.CouldKeyDrive.beans.MaintenResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.CallBackOkListener;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保养列表首页
 */
public class MaintenListActivity extends BaseActivity implements View.OnClickListener, OnCallBackListener {

    private TextView mainten_add;
    private ListView mainten_list;
    private MainTenListAdapter mainTenListAdapter;
    private Context context = this;
    /**
     * The adapter and `callBack` share this one list instance, so it is cleared and refilled in
     * place rather than replaced; a new list would leave the adapter showing stale rows.
     */
    private List<MaintenList> lists = new ArrayList<>();
    private HttpModel maintenmModel = new HttpModelImpl();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainten_list);
        initview();
        // Runs after initview because onSuccess uses mainten_list and the adapter that initview
        // creates.
        HttoList();


    }


    /**
     * 初始化UI
     */
    private void initview() {
        title_text.setText(CommonUtil.getString(R.string.small_mainten_title));

        mainten_add = (TextView) getViewById(R.id.mainten_add);
        mainten_add.setOnClickListener(this);
        mainten_list = (ListView) getViewById(R.id.mainten_list);
        // The adapter is built over `lists` here, but it is only attached to the ListView in
        // onSuccess, once a non-empty list arrives.
        mainTenListAdapter = new MainTenListAdapter(this, lists, new callBack());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MaintenanceActivity.class);
        // typeid 1 opens the editor in add mode; request code 1 is what onActivityResult checks
        // before reloading.
        intent.putExtra("typeid", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 保养记录列表数据请求
     */
    private void HttoList() {
        Map<String, String> params = new HashMap<>();
        // Falls back to an empty carId when no "carid" has been stored.
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        maintenmModel.HttpPost(this, Contants.SMALLLISTMAINURL, params, this);
    }

    @Override
    public void onSuccess(String result) {
        MaintenResponse maintenResponse = JsonParser.praseMainListResponse(result);
        // Code 1 is success; any other code shows the server's message.
        if (maintenResponse.getCode() == 1) {
            // An empty result changes nothing, so records already on screen stay visible.
            if (maintenResponse.getData().getList().size() != 0) {
                lists.clear();
                lists.addAll(maintenResponse.getData().getList());
                mainten_list.setAdapter(mainTenListAdapter);
                mainTenListAdapter.notifyDataSetChanged();
            }
        } else {
            showShortToast(maintenResponse.getMsg(), R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // A Volley failure only shows the generic network tip; the list is left as it was.
        showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the editor reports OK for request code 1; backing out of the editor
        // keeps the current list.
        if (resultCode==IntentUtil.OK&&requestCode==1){
            HttoList();
        }

    }

    /**
     * Receives the tapped row's position from the adapter.
     */
    private class callBack implements CallBackOkListener {

        @Override
        public void callback(int id) {// 列表项被点击时回调该接口
            Intent intent = new Intent(context, MaintenanceActivity.class);// 跳转保养记录编辑界面
            // `id` indexes `lists`, so it must be a position within the current list; the record
            // goes to the editor as a Serializable extra.
            intent.putExtra("data", (Serializable) lists.get(id));
            // typeid 2 makes the editor send the record's id and use the change endpoint.
            intent.putExtra("typeid", 2);
            startActivityForResult(intent, 1);

        }
    }
}
