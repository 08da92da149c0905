/*
 * Fetches the car types of one brand with a POST request and groups them by type name for display.
 * onCreate builds the views, then posts the brand id received in the "id" extra to
 * Contants.CARTYPEURL. GetCatTypeCallBack parses the reply, and when the code is 1 it fills lists
 * through getListData, which adds one header row per distinct type name followed by that type's
 * entries. A touch listener and a scroll listener keep the pinned title in step when scrolling
 * forward. Tapping an entry returns its brand id, type id and category name to the caller with
 * IntentUtil.OK.
 */
package com.lanlevio.CouldKeyDrive.activity.carbrand;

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

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.CarTypeAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.CarType;
import com.lanlevio.CouldKeyDrive.beans.CarTypeData;
import com.lanlevio.CouldKeyDrive.beans.CarTypeList;
import com.lanlevio.CouldKeyDrive.beans.CarTypeResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽车车型
 */
public class CarTypeActivity extends BaseActivity {
    private Context context=this;
    /**
     * Created in initView, so initView has to run before onCreate sends the request.
     */
    private HttpModel CarTypeModel;
    private CarTypeAdapter carTypeAdapter;
    private TextView brand_layout_top;
    private ListView cartype_listview;
    private List<CarTypeList> lists=new ArrayList<CarTypeList>();//显示集合
    /**
     * Written by the touch listener and read by the scroll listener.
     */
    private boolean direction=true;//true为上，false为下
    /**
     * 上一坐标
     */
    private float index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_type);
        initView();
        Map<String,String>params=new HashMap<String, String>();
        // The id falls back to 0 when the extra is missing and is sent as a string form parameter.
        params.put("carBrandId",getIntent().getIntExtra("id",0)+"");
        // The request is asynchronous; the list stays empty until the callback fills it.
        CarTypeModel.HttpPost(this, Contants.CARTYPEURL, params, new GetCatTypeCallBack());

    }

    private void initView() {
        CarTypeModel=new HttpModelImpl();
        title_text.setText(CommonUtil.getString(R.string.chose_cartype_title));
        cartype_listview=(ListView)getViewById(R.id.cartype_listview);
        brand_layout_top=(TextView)getViewById(R.id.brand_layout_top);
        carTypeAdapter=new CarTypeAdapter(context,lists);
        cartype_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a forward drag (finger moving up) changes the bar; scrolling the other way
                // never updates it here.
                if(!direction){
                    // Header rows carry the type name, so a header reaching the top shows that
                    // name.
                    if(carTypeAdapter.isTopLetter(firstVisibleItem)){
                        brand_layout_top.setText(
                                lists.get(firstVisibleItem).getCarTypeName());
                    }
                }
            }
        });
        cartype_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same direction tracking as the brand screen: a smaller Y than the last move
                // means the finger is going up.
                switch (event.getAction()&MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_MOVE:
                        float up=event.getY();
                        if(up<index){
                            direction=false;
                        }else{
                            direction=true;
                        }
                        index=up;
                        break;
                }
                // The event is not consumed, so normal scrolling and item clicks still work.
                return false;
            }
        });
        cartype_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entry rows return a result. The Intent carries "id" (brand), "typeid" and
                // "data" (category name), and CarBrandActivity forwards it unchanged.
                if(!carTypeAdapter.isTopLetter(position)){
                    Intent intent=new Intent();
                    intent.putExtra("id",lists.get(position).getCarBrandId());
                    intent.putExtra("typeid",lists.get(position).getId());
                    intent.putExtra("data",lists.get(position).getCarCategoryName());
                    setResult(IntentUtil.OK,intent);
                    finish();
                }
            }
        });

    }

    /**
     * 按车型分组整理显示集合
     * @param carTypeData
     */
    private void getListData(CarTypeData carTypeData){
        // For each entry, lists is scanned for a header with the same type name. If none exists, a
        // header is added, followed by every entry sharing that name, in source order. For
        // example, types [X, Y, X] give rows: header X, entry 0, entry 2, header Y, entry 1. The
        // third entry finds header X already present and adds nothing.
        List<CarType> carTypeList=carTypeData.getCarTypeList();
        for(int i=0;i<carTypeList.size();i++){
            String typename=carTypeList.get(i).getCarTypeName();
            boolean flag=true;
            for(int j=0;j<lists.size();j++){
                // Entry rows have no type name, so only header rows take part in the duplicate
                // check.
                if(!TextUtils.isEmpty(lists.get(j).getCarTypeName())){
                    if(lists.get(j).getCarTypeName().equals(typename)){
                        flag=false;
                    }
                }else{
                    continue;
                }
            }
            if(flag){
                CarTypeList carTypeList1=new CarTypeList();
                carTypeList1.setCarTypeName(typename);
                lists.add(carTypeList1);
                // The whole source list is rescanned here, so entries of one type end up together
                // even when they are far apart in the reply.
                for(int k=0;k<carTypeList.size();k++){
                    if(typename.equals(carTypeList.get(k).getCarTypeName())){
                        setCarType(carTypeList,k);
                    }
                }
            }

        }
    }
    /**
     * Item row: copies the fields of entry position and leaves the type name unset, so the duplicate
     * check in getListData skips it.
     */
    private void setCarType(List<CarType> carTypeList,int position){
        CarTypeList carTypeList1=new CarTypeList();
        carTypeList1.setImgurl(carTypeList.get(position).getImageUrl());
        carTypeList1.setId(carTypeList.get(position).getId());
        carTypeList1.setCarBrandId(carTypeList.get(position).getCarBrandId());
        carTypeList1.setCarCategoryName(carTypeList.get(position).getCarCategoryName());
        carTypeList1.setLevelName(carTypeList.get(position).getLevelName());
        carTypeList1.setPrice(carTypeList.get(position).getPrice());
        lists.add(carTypeList1);
    }
    private class GetCatTypeCallBack implements OnCallBackListener{

        @Override
        public void onSuccess(String result) {
            CarTypeResponse carTypeResponse= JsonParser.praseCarTypeResponse(result);
            // Any code other than 1 leaves the list empty and shows no message.
            if(carTypeResponse.getCode()==1){
                getListData(carTypeResponse.getData());
                cartype_listview.setAdapter(carTypeAdapter);
                carTypeAdapter.notifyDataSetChanged();
                // Row 0 is always a header here, so the title starts on the first type name.
                if(!lists.isEmpty()){
                    brand_layout_top.setText(lists.get(0).getCarTypeName());
                }
            }

        }

        @Override
        public void onError(VolleyError error) {
                // Shows a short toast with the no_tip text and the unwifi icon.
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
        }

        @Override
        public void onErrorNet() {

        }
    }

}
