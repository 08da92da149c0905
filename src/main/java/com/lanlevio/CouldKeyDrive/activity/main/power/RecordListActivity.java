/*
 * Lists the user's horsepower test records and lets a row be deleted by swiping. The activity
 * itself is the callback for loading the list. Deletions use the separate DelCallBack. A
 * swipe-menu tap stores the row index in delPosition and posts a delete request. On success the
 * callback removes that index from the shared list. The adapter is attached only after the first
 * non-empty load.
 */
package com.lanlevio.CouldKeyDrive.activity.main.power;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.RecordListAdapter;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.RecordList;
import com.lanlevio.CouldKeyDrive.beans.RecordResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenu;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenuCreator;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenuItem;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类 说 明：马力测试记录
 */
public class RecordListActivity extends BaseActivity implements OnCallBackListener{
    private SwipeMenuListView record_listview;
    private RecordListAdapter recordListAdapter;
    private List<RecordList> lists = new ArrayList<>();
    private HttpModel listModel = new HttpModelImpl();
    /**
     * Keeps the last parsed list response; onSuccess overwrites it.
     */
    private RecordResponse recordResponse;
    private SwipeMenuCreator creator;
    private TextView empty_recordview;
    /**
     * Holds one index at a time, written by the menu click and read by DelCallBack. The row
     * removed is whatever index is stored when the reply arrives.
     */
    private int delPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        initView();
        HttpRecord();
    }

    private void initView() {
        title_text.setText(CommonUtil
                .getString(R.string.recordlist_title));
        record_listview = (SwipeMenuListView) getViewById(R.id.record_listview);
        empty_recordview = (TextView) getViewById(R.id.empty_recordview);
        // Each row gets a single delete item, so every swipe menu has exactly one item.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.okbtn_bg);
                // Integer division of the screen width. For example, 1080 / 7 gives 154 pixels.
                deleteItem.setWidth(MyApplication.SCREEN_WIDTH/7);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        record_listview.setMenuCreator(creator);

        OnitemDelListener oDelListener = new OnitemDelListener();
        record_listview.setOnMenuItemClickListener(oDelListener);
        // Created here but attached to the list only in onSuccess, once the first non-empty page
        // of records arrives.
        recordListAdapter = new RecordListAdapter(RecordListActivity.this,lists);

    }
    private class OnitemDelListener implements SwipeMenuListView.OnMenuItemClickListener{

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            delPosition = position;
            // The record id is turned into a string by concatenating with an empty string, because
            // the params map takes strings.
            HttpDelMessage(lists.get(position).getId() + "");
        }
    }
    /*
* 删除数据
* */
    private void HttpDelMessage(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("recordId", id);
        listModel.HttpPost(this, Contants.DELETERECCORDURL , params, new DelCallBack());
    }
    private class DelCallBack implements OnCallBackListener {
        @Override
        public void onSuccess(String result) {
            BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
            if (baseResponse.getCode() == 1) {
                // remove(int) deletes by index, so the row at delPosition is dropped only after
                // the server confirms with code 1.
                lists.remove(delPosition);
                recordListAdapter.notifyDataSetChanged();
                // Shows the empty label once the last record has been deleted.
                if (lists.size() == 0){
                    empty_recordview.setVisibility(View.VISIBLE);
                }
            } else {
                showShortToast(baseResponse.getMsg(), R.mipmap.cuo);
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

    /*
    * 获取马力记录列表
    * */
    private void HttpRecord(){
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        // Passes this activity as the callback, so the onSuccess, onError and onErrorNet methods
        // below handle only the list load.
        listModel.HttpPost(this, Contants.RECORDURL, params, RecordListActivity.this);
    }

    @Override
    public void onSuccess(String result) {
        recordResponse = JsonParser.praseRecordResponse(result);
        if (recordResponse.getCode() == 1){
            // An empty list shows the empty label instead of attaching the adapter.
            if (recordResponse.getData().getList().size() != 0) {
                lists.addAll(recordResponse.getData().getList());
                // The adapter is attached here rather than in initView, so the list stays without
                // an adapter until records arrive.
                record_listview.setAdapter(recordListAdapter);
                recordListAdapter.notifyDataSetChanged();
            } else {
                empty_recordview.setVisibility(View.VISIBLE);
            }
        } else {
            // A code other than 1 shows only the empty label, with no message toast.
            empty_recordview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A request error shows both the no-network toast and the empty label.
        showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
        empty_recordview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorNet() {
        empty_recordview.setVisibility(View.VISIBLE);
    }
}
