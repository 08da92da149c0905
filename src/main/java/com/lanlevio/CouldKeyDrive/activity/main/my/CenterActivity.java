/*
 * Lists the user's inbox messages in a pull-to-refresh swipe list, loading them on create and on
 * every pull. Tapping a row posts a read mark, which refetches the list on success, and opens
 * WebActivity for content starting with "http" or MessageDeatilActivity otherwise. Swiping shows a
 * delete item: OnitemDelListener stores the row in delPosition, HttpDelMessage posts that row's
 * id, and DelCallBack removes the row locally when the server returns code 1. lists is shared by
 * the adapter and all callbacks, so it must stay in step with the rows shown.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.web.WebActivity;
import com.lanlevio.CouldKeyDrive.adapter.CenterListAdapter;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.MessageList;
import com.lanlevio.CouldKeyDrive.beans.MessageResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.view.pulllayout.PullRefreshLayout;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenu;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenuCreator;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenuItem;
import com.lanlevio.CouldKeyDrive.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：消息中心
 */

public class CenterActivity extends BaseActivity{
    private Context context=this;
    private PullRefreshLayout MessageRefresh;
    private SwipeMenuListView message_list;
    private SwipeMenuCreator creator;
    //没有数据时空view
    private TextView emptyView;
    /**
     * Passed to CenterListAdapter. Every change is made in place and followed by
     * notifyDataSetChanged rather than by replacing the list.
     */
    private List<MessageList> lists=new ArrayList<MessageList>();
    private CenterListAdapter centerListAdapter;
    private HttpModel messageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        messageModel=new HttpModelImpl();
        initView();
        // intiListview must run before HttpMessage, because ListCallBack uses centerListAdapter,
        // which is created there.
        intiListview();
        HttpMessage();
    }
    private void initView(){
        title_text.setText(CommonUtil.getString(R.string.my_message_text));
        emptyView=getViewById(R.id.emptyview);
        message_list=getViewById(R.id.message_list);
        MessageRefresh=getViewById(R.id.MessageRefresh);
        MessageRefresh.setRefreshStyle(0);
        MessageRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HttpMessage();
            }
        });
        message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The read mark is sent without a loading indicator. Its success reloads the whole
                // list so the new read state shows, and its failures are ignored.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId",SPUtil.instance().getStringKey("userid",""));
                params.put("innerMailId",lists.get(i).getId()+"");
                messageModel.HttpPostNoLoading(context, Contants.READMSGURL, params, new OnCallBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        HttpMessage();
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onErrorNet() {

                    }
                });
                // Content starting with "http" is treated as a page address and opened in
                // WebActivity with typeid 2; any other content is passed as text to
                // MessageDeatilActivity.
                if(lists.get(i).getContent().startsWith("http")){//网页消息
                    Intent intent=new Intent(CenterActivity.this, WebActivity.class);
                    intent.putExtra("data",lists.get(i).getContent());
                    intent.putExtra("title",CommonUtil.getString(R.string.center_detail));
                    intent.putExtra("typeid",2);
                    startActivity(intent);
                }else{//普通消息
                    Intent intent=new Intent(CenterActivity.this,MessageDeatilActivity.class);
                    intent.putExtra("data",lists.get(i).getContent());
                    startActivity(intent);
                }
            }
        });
    }

    private void intiListview(){
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.color.okbtn_bg);
                // Each delete item is a seventh of the screen width, using integer division; for
                // example, a width of 1080 gives 154.
                deleteItem.setWidth(MyApplication.SCREEN_WIDTH / 7);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        message_list.setMenuCreator(creator);

        OnitemDelListener oDelListener = new OnitemDelListener();
        message_list.setOnMenuItemClickListener(oDelListener);
        // The adapter is created here but attached to message_list only when ListCallBack receives
        // a non-empty list.
        centerListAdapter=new CenterListAdapter(context,lists);

    }

    //获取列表数据
    private void HttpMessage(){
        // Used for both the first load and pull-to-refresh. onSuccess, onError and onErrorNet in
        // ListCallBack turn it off again.
        MessageRefresh.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",SPUtil.instance().getStringKey("userid",""));
        // Always asks for page 1 with 10 rows, so at most the first ten rows the server returns
        // are shown and no further pages are fetched.
        params.put("page","1");
        params.put("rows","10");
        messageModel.HttpPostNoLoading(this, Contants.MESSAGEURL, params,new ListCallBack());
    }

    private void HttpDelMessage(String id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",SPUtil.instance().getStringKey("userid",""));
        params.put("id",id);
        // The id is sent as given; the row to remove afterwards is tracked separately in
        // delPosition.
        messageModel.HttpPost(this, Contants.DELETEMSGURL, params,new DelCallBack());
    }

    private class DelCallBack implements OnCallBackListener{
        @Override
        public void onSuccess(String result) {
            BaseResponse baseResponse=JsonParser.praseBaseResponse(result);
            if(baseResponse.getCode()==1){
                // delPosition is an int, so this removes by position. It holds the swiped row's index,
                // not the message id.
                lists.remove(delPosition);
                centerListAdapter.notifyDataSetChanged();
                // Removing the last row brings back the empty view, for example after deleting the
                // only message in a one-item list.
                if(lists.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }else{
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

    private class ListCallBack implements OnCallBackListener{
        @Override
        public void onSuccess(String result) {
            // The list is emptied and the adapter notified before parsing, so an error code or an
            // empty result leaves no old rows on screen.
            MessageRefresh.setRefreshing(false);
            lists.clear();
            centerListAdapter.notifyDataSetChanged();
            MessageResponse messageResponse=JsonParser.praseMessageResponse(result);
            if(messageResponse.getCode()==1){
               if(messageResponse.getData().getList().size()!=0){
                   emptyView.setVisibility(View.GONE);
                   lists.addAll(messageResponse.getData().getList());
                   // setAdapter runs on every non-empty load, reattaching the same adapter
                   // instance each time.
                   message_list.setAdapter(centerListAdapter);
                   centerListAdapter.notifyDataSetChanged();
               }else{
                   emptyView.setVisibility(View.VISIBLE);
               }
            }else{
                // A code other than 1 shows the server message and the empty view, since the rows
                // were already cleared above.
                showShortToast(messageResponse.getMsg(), R.mipmap.cuo);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(VolleyError error) {
            MessageRefresh.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
            showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
        }

        @Override
        public void onErrorNet() {
            // Only stops the spinner; unlike onError it leaves the current rows and the empty view
            // as they are.
            MessageRefresh.setRefreshing(false);
        }
    }

    /**
     * Holds one position at a time. It is written in onMenuItemClick before the delete request and
     * read in DelCallBack, so it refers to the most recent swipe-delete.
     */
    private int delPosition;
    private class OnitemDelListener implements SwipeMenuListView.OnMenuItemClickListener {

        @Override
        public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
            delPosition=position;
            HttpDelMessage(lists.get(position).getId());
        }
    }
}
