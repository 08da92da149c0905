/*
 * Provides a two-level region picker. It GETs the province list, adds one left-column row per
 * province, and on a row tap POSTs that province's code to load its cities into the ListView.
 * Tapping a city returns the city name and code plus the selected province's name and code. The
 * provice and priviceid fields hold the current province and are shared by the callbacks and the
 * click handlers. Row 0 is highlighted and its cities are requested while the rows are being
 * built.
 */
package com.lanlevio.CouldKeyDrive.activity.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.adapter.CityListAdapter;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.ChoseCityResponse;
import com.lanlevio.CouldKeyDrive.beans.ChoseProviceResponse;
import com.lanlevio.CouldKeyDrive.beans.CityData;
import com.lanlevio.CouldKeyDrive.beans.ProviceData;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ConversionUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 城市选择页面
 * 
 */
public class ChoseCityActivity extends BaseActivity{

	/**
	 * Holds the activity itself and is used as the Context for the adapter and the city request.
	 */
	private Context context = ChoseCityActivity.this;
	private String TAG="ChoseCityActivity";


	private List<ProviceData> proviceLists = new ArrayList<ProviceData>();
	/**
	 * The adapter is given this same list instance, so JsonParseCity clears and refills it in
	 * place and notifyDataSetChanged then shows the new cities; assigning a new list would detach
	 * it from the adapter.
	 */
	private List<CityData> cityLists = new ArrayList<CityData>();

	private LinearLayout Left_Layout;
	private ListView CityListView;
	private CityListAdapter cityListAdapter;
	/**
	 * These hold the selected province's name and code and are copied into the result when a city
	 * is tapped.
	 */
	private String provice;
	private String priviceid;


	/**
	 * Selected rows use select_color and all other rows use default_color; both are resolved when
	 * the activity is constructed.
	 */
	private Drawable select_color= CommonUtil.getDrawable(R.color.chosecity_left_color);
	private Drawable default_color=CommonUtil.getDrawable(R.color.withe);
	private HttpModel ChoseCityModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chosecity);
		initView();
		// The call must follow initView, because ChoseCityModel is only assigned there.
		ChoseCityModel.HttpGet(ChoseCityActivity.this, Contants.GETPROVINESURL, new GetProviceCallBack());
	}

	private void initView() {
		title_text.setText(CommonUtil.getString(R.string.chose_city_title));
		Left_Layout= (LinearLayout) getViewById(R.id.ll_left);
		CityListView= (ListView) getViewById(R.id.lv_site);
		CityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i=new Intent();
				// The result extras are "data" for the city name, "typeid" for the city code,
				// "provice" for the province name and "id" for the province code.
				i.putExtra("data",cityLists.get(position).getName());
				i.putExtra("provice",provice);
				i.putExtra("id",priviceid);
				i.putExtra("typeid",cityLists.get(position).getCode());
				setResult(IntentUtil.OK,i);
				finish();
			}
		});

		ChoseCityModel=new HttpModelImpl();
		// The adapter receives the shared cityLists and the handler; the handler adds nothing
		// beyond the default behaviour.
		cityListAdapter=new CityListAdapter(context,cityLists,handler);
	}

	private class GetProviceCallBack implements OnCallBackListener{

		@Override
		public void onError(VolleyError error) {
			showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
		}

		@Override
		public void onErrorNet() {

		}

		@Override
		public void onSuccess(String result) {
			JsonParseProvice(result);
			updateScrolllayout();
			// Index 0 is the default selection and matches the row highlighted in initCategory; it
			// needs at least one parsed province.
			provice=proviceLists.get(0).getName();
			priviceid=proviceLists.get(0).getCode();
		}
	}

	private class GetCityCallBack implements OnCallBackListener{

		@Override
		public void onError(VolleyError error) {
			showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
		}

		@Override
		public void onErrorNet() {

		}

		@Override
		public void onSuccess(String result) {
			JsonParseCity(result);
			// The adapter is attached only once some cities have arrived, but notifyDataSetChanged
			// runs after every response.
			if (cityLists.size()!=0){
				CityListView.setAdapter(cityListAdapter);
			}
			cityListAdapter.notifyDataSetChanged();
		}
	}

	private void JsonParseProvice(String result){
		ChoseProviceResponse choseProviceResponse= JsonParser.praseChoseProviceResponse(result);
		// provinces is a JSON string holding an array of [code, name] pairs. If a JSONException
		// occurs, the loop stops and the pairs added before it are kept.
		String provice=choseProviceResponse.getData().getProvinces();
		if (!TextUtils.isEmpty(provice)){
			try {
				JSONArray jsonArray=new JSONArray(provice);
				for (int i=0;i<jsonArray.length();i++){
					JSONArray proviceArray= jsonArray.getJSONArray(i);
					ProviceData proviceData=new ProviceData();
					proviceData.setCode((String) proviceArray.get(0));
					proviceData.setName((String) proviceArray.get(1));
					proviceLists.add(proviceData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void JsonParseCity(String result){
		// The list is cleared first so each province's cities replace those of the previous
		// province instead of being appended.
		cityLists.clear();
		ChoseCityResponse choseCityResponse=JsonParser.praseChoseCityResponse(result);
		String city=choseCityResponse.getData().getCities();
		if (!TextUtils.isEmpty(city)){
			try {
				JSONArray jsonArray=new JSONArray(city);
				for (int i=0;i<jsonArray.length();i++){
					JSONArray cityArray= jsonArray.getJSONArray(i);
					CityData cityData=new CityData();
					cityData.setCode((String) cityArray.get(0));
					cityData.setName((String) cityArray.get(1));
					cityLists.add(cityData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新界面
	 */
	public void updateScrolllayout() {
		// Each call appends one row per province to Left_Layout, so the tag indexes stay aligned
		// only while this runs once on an empty layout.
		for (int i = 0; i < proviceLists.size(); i++) {
			initCategory(i);
		}

	}

	/**
	 * 添加左侧省份条目
	 * 
	 * @param position
	 */
	private void initCategory(final int position) {

		View item = View.inflate(this, R.layout.chosecity_listitem_left, null);
		TextView tv_name = (TextView) ViewHolder.getViewById(item, R.id.left_name);
		// The tag is matched against child indexes in onClick. This only works if Left_Layout
		// holds exactly these items, in proviceLists order.
		item.setTag(position);
		String name = proviceLists.get(position).getName();
		tv_name.setText(name);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every row's background is reset and only the tapped row is highlighted, found by
				// comparing the tag with the child index.
				int count = Left_Layout.getChildCount();
				int selectPosition = (Integer) v.getTag();
				for (int i = 0; i < count; i++) {
					View view = Left_Layout.getChildAt(i);
					TextView tv = (TextView) view.findViewById(R.id.left_name);
					if (selectPosition == i) {
						tv.setBackgroundDrawable(select_color);
					} else {
						tv.setBackgroundDrawable(default_color);
					}
				}
				// The captured position is used here, which equals the tag because both come from
				// the same argument.
				provice=proviceLists.get(position).getName();
				priviceid=proviceLists.get(position).getCode();
				GetCity(position);
			}
		});
		// Each row is full width and 50dp high, converted to pixels for the current screen
		// density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ConversionUtil.dip2px(ChoseCityActivity.this,50.0F));
		item.setLayoutParams(params);
		if (position == 0) {
			tv_name.setBackgroundDrawable(select_color);
		}
		Left_Layout.addView(item);
		// Row 0 requests its cities immediately after being added, so the city list fills without
		// a tap.
		if (position == 0) {
			GetCity(position);
		}

	}
	private void GetCity(int position) {
		Map<String, String> params = new HashMap<String, String>();
		// The request sends only provinceCode, taken from the province at this position.
		params.put("provinceCode", proviceLists.get(position).getCode());
		ChoseCityModel.HttpPost(context, Contants.GETCITYURL, params,
				new GetCityCallBack());
	}

	/**
	 * The handler only calls the default handleMessage and acts as the message target passed to
	 * CityListAdapter.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};
}
