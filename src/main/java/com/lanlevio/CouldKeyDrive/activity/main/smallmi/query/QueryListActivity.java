/*
 * Displays a query result passed in by the launching intent: a header with the record count, total
 * points and total money, above a list of the result's history entries. onCreate reads the
 * QueryDataData extra "data" and keeps its history list. initView then builds the header, the
 * ListView and the adapter, and initData fills them. That order is required, because initData
 * writes to the header views and attaches the adapter that initView creates. onSuccess can also
 * parse a server response and, when its history is not empty, refill the header through initData.
 */
package com.lanlevio.CouldKeyDrive.activity.main.smallmi.query;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.QueryListAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.QueryDataData;
import com.lanlevio.CouldKeyDrive.beans.QueryList;
import com.lanlevio.CouldKeyDrive.beans.QueryResponse;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;

import java.util.List;

public class QueryListActivity extends BaseActivity implements OnCallBackListener {

    private TextView query_all_count, query_all_fine, query_all_moneys;
    private ListView query_list;
    private HttpModel QuerModel = new HttpModelImpl();
    private QueryDataData queryDataData;
    private List<QueryList> lists;
    private QueryListAdapter queryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_list);
        queryDataData = (QueryDataData) getIntent().getSerializableExtra("data");
        // A missing extra leaves both queryDataData and lists null; initData then does nothing,
        // and the adapter is built around a null list.
        lists = queryDataData == null ? null : queryDataData.getHistorys();
        initView();
        initData();
    }

    private void initData() {
        if (queryDataData != null) {
            // Each header line is a string resource label followed directly by the number, with no
            // separator added here.
            query_all_count.setText(CommonUtil.getString(R.string.small_query_allcount) + queryDataData.getCount());
            query_all_fine.setText(CommonUtil.getString(R.string.small_query_points) + queryDataData.getTotal_score());
            query_all_moneys.setText(CommonUtil.getString(R.string.small_query_fine) + queryDataData.getTotal_money());
            // The adapter is attached only when there is at least one history entry; it wraps the
            // same list object that was read in onCreate.
            if (lists.size() != 0) {
                query_list.setAdapter(queryListAdapter);
                queryListAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initView() {
        // The title shows the plate stored in StaticModel.CARNUM, which QueryillegalActivity may
        // have set just before.
        title_text.setText(StaticModel.CARNUM);
        View view = View.inflate(this, R.layout.query_list_top, null);
        query_all_count = (TextView) view.findViewById(R.id.query_all_count);
        query_all_fine = (TextView) view.findViewById(R.id.query_all_fine);
        query_all_moneys = (TextView) view.findViewById(R.id.query_all_moneys);
        query_list = (ListView) getViewById(R.id.query_list);
        // The summary layout is added as a list header so it scrolls with the entries; this
        // happens before initData calls setAdapter.
        query_list.addHeaderView(view);
        queryListAdapter = new QueryListAdapter(this, lists);
    }

    @Override
    public void onSuccess(String result) {
        QueryResponse queryResponse = JsonParser.praseQueryResponse(result);
        // Code 1 means success; any other code shows the server's msg with the cuo icon.
        if (queryResponse.getCode() == 1) {
            if (queryResponse.getData() != null) {
                // Only queryDataData is replaced here; lists and the adapter still hold the list
                // read in onCreate, so initData refreshes the header figures from the new data.
                queryDataData = queryResponse.getData().getData();
                if (queryDataData != null && queryDataData.getHistorys().size() != 0) {
                    initData();
                }
            }
        } else {
            showShortToast(queryResponse.getMsg(), R.mipmap.cuo);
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
}
