/*
 * Shows a brand chooser built from the local file carJson.json, flattened into one list of letter
 * header rows, each followed by its brand rows. A side letter bar jumps the list to a section. A
 * touch listener records the drag direction, and the scroll listener reads it to update the letter
 * pinned above the list. Tapping a brand opens CarTypeActivity for a result, and an OK result is
 * handed straight back to this screen's caller.
 */
package com.lanlevio.CouldKeyDrive.activity.carbrand;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.CarBrandAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.CarBrandData;
import com.lanlevio.CouldKeyDrive.beans.CarBrandList;
import com.lanlevio.CouldKeyDrive.beans.CarBrandResponse;
import com.lanlevio.CouldKeyDrive.beans.CarList;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.FileUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车品牌
 */
public class CarBrandActivity extends BaseActivity {
    /**
     * Kept as a field so the anonymous listeners below can build intents and the adapter without
     * qualifying the outer class.
     */
    private Context context=this;
    private CarBrandAdapter carBrandAdapter;
    private TextView letter_layout_top,toast;
    private SideBar sideBar;
    private ListView carbrand_listview;
    /**
     * A row with only a letter set is a section header; a row with name, id and image URL is a
     * brand. The adapter is built on this same list, so rows added later show up after
     * notifyDataSetChanged.
     */
    private List<CarList> carLists=new ArrayList<CarList>();//显示集合
    /**
     * Written by the touch listener and read by the scroll listener.
     */
    private boolean direction=true;
    private Dialog mLoadingDialog;
    //true为上，false为下




    /**
     * 上一坐标
     */
    private float index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_choice);
        initView();
        initData();
        // Set after initData has filled the list, so the pinned bar starts on the first entry of
        // StaticModel.LETTERS before any scrolling.
        letter_layout_top.setText(StaticModel.LETTERS[0]);
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.chose_brand_title));
        carbrand_listview=(ListView)getViewById(R.id.carbrand_listview);
        letter_layout_top=(TextView)getViewById(R.id.letter_layout_top);
        sideBar = (SideBar)getViewById(R.id.sidebar);
        toast=(TextView)getViewById(R.id.toast);
        // The side bar is given the toast view; how it uses that view is up to SideBar.
        sideBar.setTextView(toast);
        carBrandAdapter=new CarBrandAdapter(context,carLists);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means the adapter found no section for that letter, so the list
                // is not moved.
                int position=carBrandAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    carbrand_listview.setSelection(position);
                }
            }
        });
        carbrand_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When direction is false (the finger moved up), a header reaching the top puts
                // its own letter in the pinned bar. For example, a "B" header becoming the first
                // visible row shows "B".
                if(!direction){
                    if(carBrandAdapter.isTopLetter(firstVisibleItem)){
                         letter_layout_top.setText(
                                carLists.get(firstVisibleItem).getLetter());
                    }

                }else{
                    // Moving the other way, the header at the top starts the section below, so the
                    // pinned bar shows the letter of the row above it. Row 0 has none and is left
                    // unchanged.
                    if(carBrandAdapter.isTopLetter(firstVisibleItem)){
                         String nowLetter =carLists.get(firstVisibleItem).getLetter();
                        // The header's letter must match an entry in StaticModel.LETTERS before
                        // the bar changes; other letters leave it as is.
                        for(int i = 0;i < StaticModel.LETTERS.length;i++){
                            if(StaticModel.LETTERS[i].equals(nowLetter) && firstVisibleItem!=0){
                                 letter_layout_top.setText(carLists.get(firstVisibleItem - 1).getLetter());
                            }
                        }
                    }
                }
            }
        });
        carbrand_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer-index bits, so moves from any finger in a multi-touch
                // gesture match ACTION_MOVE.
                switch (event.getAction()&MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_MOVE:
                        float up=event.getY();
                        // Compared with the previous move's Y. For example, 300 then 280 gives
                        // false (finger going up), while an equal Y counts as true.
                        if(up<index){
                            direction=false;
                        }else{
                            direction=true;
                        }
                        index=up;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // handles clicks.
                return false;
            }
        });
        carbrand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows ignore taps. A brand row sends its id as "id" under request code 0,
                // which onActivityResult matches.
                if(!carBrandAdapter.isTopLetter(position)){
                    Intent intent=new Intent(context,CarTypeActivity.class);
                    intent.putExtra("id",carLists.get(position).getId());
                    startActivityForResult(intent,0);
                }
            }
        });
    }
    /**
     * 获取汽车品牌和类型
     */
    private void initData(){
        // If the file is null or empty, no rows are built, but the adapter is still attached below
        // and shows an empty list.
        String restult = FileUtil.getJson(context, "carJson.json");
        if (!TextUtils.isEmpty(restult)) {
            CarBrandResponse carBrandResponse = JsonParser.praseCarBrandResponse(restult);
            CarBrandData data = carBrandResponse.getData();
            // Each letter group adds one header row holding just the letter, then a copy of each
            // brand with its name, id and image URL. For example, group "A" with two brands adds
            // three rows.
            for (int i = 0; i < data.getBrandlist().size(); i++) {
                List<CarBrandList> carBrandLists=data.getBrandlist();
                String letter=carBrandLists.get(i).getLetter();
                CarList carList=new CarList();
                carList.setLetter(letter);
                carLists.add(carList);
                for(int j = 0; j < carBrandLists.get(i).getList().size(); j++){
                    CarList getcarlist=carBrandLists.get(i).getList().get(j);
                    CarList carList1=new CarList();
                    carList1.setName(getcarlist.getName());
                    carList1.setId(getcarlist.getId());
                    carList1.setImgurl(getcarlist.getImgurl());
                    carLists.add(carList1);
                }
            }
        }
        carbrand_listview.setAdapter(carBrandAdapter);
        carBrandAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. The Intent from CarTypeActivity is passed on unchanged and
        // this screen closes, so both choosers return to the caller in one step.
        if(resultCode==IntentUtil.OK){
            switch (requestCode){
                case 0:
                    setResult(IntentUtil.OK,data);
                    finish();
                    break;
            }
        }
    }
}
