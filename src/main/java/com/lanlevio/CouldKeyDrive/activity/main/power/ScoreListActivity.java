/*
 * Shows a paged ranking list, ten rows per request. The page counter starts at 1. When scrolling
 * stops on the last row and the row count is a multiple of 10, the scroll listener increments page
 * and sends the next request. onSuccess appends each page to the shared list and attaches the
 * adapter only for the first page.
 */
package com.lanlevio.CouldKeyDrive.activity.main.power;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.ScoreListAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.ScoreList;
import com.lanlevio.CouldKeyDrive.beans.ScoreResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类 说 明：排名榜单
 */
public class ScoreListActivity extends BaseActivity implements OnCallBackListener{
    private ListView score_listview;
    private Context context = this;
    private List<ScoreList> lists = new ArrayList<>();
    private HttpModel listModel = new HttpModelImpl();
    /**
     * Sent as the rows parameter. The scroll check in initView uses a literal 10, so changing this
     * value means changing that check too.
     */
    private String MaxNum = "10";//每页显示最大数量
    /**
     * One-based, and raised only by the scroll listener. A failed request does not roll it back.
     */
    private int page = 1; //页数
    private ScoreListAdapter scoreListAdapter;
    private TextView empty_scoreview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);
        initView();
        HttpScore();
    }

    private void initView() {
        title_text.setText(CommonUtil
                .getString(R.string.scorelist_title));
        score_listview = (ListView) getViewById(R.id.score_listview);
        empty_scoreview = (TextView) getViewById(R.id.empty_scoreview);
        scoreListAdapter = new ScoreListAdapter(this,lists);
        score_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // For example, after the first page the list holds rows 0 to 9, the last
                        // visible index is 9 (count minus 1), and 10 % 10 is 0, so page 2 is
                        // requested. If a page returns only 7 rows, the size becomes 17, and no
                        // further page is requested.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && lists.size()%10 == 0) {
                            // The counter is raised before the request, so HttpScore always sends
                            // the new page number.
                            page = page + 1;
                            HttpScore();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /*
    * 查询排行榜
    * */
    private void HttpScore(){
        Map<String, String> params = new HashMap<>();
        // Page and row count are sent as strings because the params map holds strings.
        params.put("page", page+"");
        params.put("rows", MaxNum);
        listModel.HttpPost(this, Contants.SCOREURL , params, ScoreListActivity.this);
    }

    @Override
    public void onSuccess(String result) {
        ScoreResponse scoreResponse = JsonParser.praseScoreResponse(result);
        if (scoreResponse.getCode()== 1) {
            if (scoreResponse.getData().getList().size() != 0){
                lists.addAll(scoreResponse.getData().getList());
                // The adapter is set only for the first page. Later pages just notify it, so
                // setting it again does not jump the list back to the top.
                if (page == 1) {
                    score_listview.setAdapter(scoreListAdapter);
                }
                scoreListAdapter.notifyDataSetChanged();
            } else if (page == 1){
                empty_scoreview.setVisibility(View.VISIBLE);
            }
        } else {
            // A code other than 1 shows the empty label even when earlier pages have already
            // filled the list.
            empty_scoreview.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onError(VolleyError error) {
        showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
        // A request error shows the no-network toast and the empty label on any page.
        empty_scoreview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorNet() {
        empty_scoreview.setVisibility(View.VISIBLE);
    }
}
