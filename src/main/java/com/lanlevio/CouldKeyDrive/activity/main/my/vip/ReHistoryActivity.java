/*
 * Shows the recharge history for the user and car ids kept in SPUtil. initView binds the adapter
 * to the shared list once. One POST request, sent on create, then appends rows to that list and
 * notifies the adapter. A null data object shows the empty label. A code other than 1 shows the
 * server message, and a request error shows a generic toast.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.ReHistoryAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.ReHistoryList;
import com.lanlevio.CouldKeyDrive.beans.ReHistoryResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类  说  明：充值记录
 */
public class ReHistoryActivity extends BaseActivity {
    private ListView rehistoryListView;
    /**
     * Holds this activity as a Context for building the adapter.
     */
    private Context context = this;
    /**
     * Shared with the adapter by reference, so rows added here show once notifyDataSetChanged
     * runs.
     */
    private List<ReHistoryList> lists = new ArrayList<>();
    private HttpModel httpModel = new HttpModelImpl();
    private ReHistoryAdapter reHistoryAdapter;
    private TextView empty_rehistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_history);
        initView();
        // Runs after initView because the callback uses the adapter and the empty label that
        // initView sets up.
        HttpGetHistory();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.vip_rechargehistory_title));
        rehistoryListView = (ListView) getViewById(R.id.rehistory_listview);
        empty_rehistory = (TextView) getViewById(R.id.empty_rehistory);
        reHistoryAdapter = new ReHistoryAdapter(context, lists);
        rehistoryListView.setAdapter(reHistoryAdapter);
    }

    /*
    * 获取充值历史
    * */
    private void HttpGetHistory(){
        Map<String, String> params = new HashMap<>();
        // Both ids fall back to an empty string when nothing is stored, and the request is still
        // sent with those empty values.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        httpModel.HttpPost(this, Contants.VIPHISTORYEURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                ReHistoryResponse reHistoryResponse = JsonParser.praseVipHistoryResponse(result);
                // Only code 1 counts as success; any other code shows the server message with the
                // error icon.
                if (reHistoryResponse.getCode() == 1) {
                    // Only a null data object shows the empty label. Non-null data with an empty
                    // list adds nothing and leaves the label hidden.
                    if (reHistoryResponse.getData() != null) {
                        // Appends rather than replaces, so a second call in the same activity
                        // would duplicate rows.
                        lists.addAll(reHistoryResponse.getData().getListMap());
                        reHistoryAdapter.notifyDataSetChanged();
                    } else {
                        empty_rehistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    showShortToast(reHistoryResponse.getMsg(), R.mipmap.cuo);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }
}
