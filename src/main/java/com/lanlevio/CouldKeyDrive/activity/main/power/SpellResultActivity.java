/*
 * Shows the result of one timed drive: it reverse-geocodes the start and end car positions passed
 * in the intent, sends them with the stored trip data to the server, and fills the views from the
 * reply. The steps are chained through callbacks. GeoCode looks up the start address, and its
 * listener then looks up the end address. The end listener calls HttpResult, and the server reply
 * arrives in onSuccess. The share button in the title bar uses the stored reply once it exists.
 */
package com.lanlevio.CouldKeyDrive.activity.main.power;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.LatlngBean;
import com.lanlevio.CouldKeyDrive.beans.ResultResponse;
import com.lanlevio.CouldKeyDrive.beans.ShareResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.ShareUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class SpellResultActivity extends BaseActivity implements OnCallBackListener{
	private Context context = this;
	
	private HttpModel ResultModel = new HttpModelImpl();
	
	private TextView myspell_starttime,myspell_startspace,myspell_endtime,myspell_endspace,myspell_km,myspell_time,myspell_avag;
	
	/**
	 * Set by onSuccess from the server reply and null until then, which the share button checks
	 * before reading it.
	 */
	private ResultResponse resultResponse;
	
	private TextView spell_list_btn;;//历史点击listview 按钮
	
	/**
	 * End moment passed by the caller as the "endtime" extra; it is sent to the server and shown
	 * as-is, while the start time shown comes from the server reply.
	 */
	private String EndTime;
	
	/**
	 * One geocoder serves both lookups and its listener is swapped before each query, so the two
	 * reverse-geocodes must run one after the other.
	 */
	private GeocodeSearch geocoderSearch; 
	
	private LatLonPoint endPoint;
	
	/**
	 * Filled by the two listeners with a formatted address or the no-address string; both are set
	 * before HttpResult runs, since only the end listener calls it.
	 */
	private String startString,endString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_result);
		EndTime = getIntent().getStringExtra("endtime");
		// Created before GeoCode, which reaches it through getAddress.
		geocoderSearch = new GeocodeSearch(this); 
		initView();
		GeoCode();
	}
    
	private void initView(){
		title_text.setText(CommonUtil.getString(R.string.myspell_this));
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(CommonUtil.getString(R.string.share_title_fenxing));
		UIUtils.drawableLeft(R.mipmap.share_btn, title_right_text);
		title_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing needs the trip times and mileage from the reply, so taps before it
				// arrives do nothing.
				if (resultResponse == null) {
					return;
				}
				ShareResponse shareResponse = new ShareResponse();
				shareResponse.setUrl(Contants.SHAREURL + "?carId="+SPUtil.instance().getStringKey("carid", "")+"&startDate="+resultResponse.getData().getStartTime()+
						"&endDate="+resultResponse.getData().getEndTime());
				shareResponse.setTitle(CommonUtil.getString(R.string.share_title));
				shareResponse.setContent("本次行驶总里程:"+resultResponse.getData().getMiles()+"公里");
				shareResponse.setImgid(R.mipmap.shareimg);
				ShareUtil.showShare(getApplicationContext(),shareResponse,5);
			}
		});
		myspell_starttime = (TextView)getViewById(R.id.myspell_starttime);
		myspell_startspace = (TextView)getViewById(R.id.myspell_startspace);
		myspell_endtime = (TextView)getViewById(R.id.myspell_endtime);
		myspell_endspace = (TextView)getViewById(R.id.myspell_endspace);
		myspell_km = (TextView)getViewById(R.id.myspell_km);
		myspell_time = (TextView)getViewById(R.id.myspell_time);
		myspell_avag = (TextView)getViewById(R.id.myspell_avag);
		spell_list_btn = (TextView)getViewById(R.id.spell_list_btn);
		spell_list_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpellResultActivity.this, ScoreListActivity.class);
				SpellResultActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * Last step of the chain: sends the trip start time that SpelllActivity.saveTime stored under
	 * "starttime", this screen's end time, the user and car ids and both addresses; the reply
	 * comes back to this activity's onSuccess or onError.
	 */
	private void HttpResult(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("startTime", SPUtil.instance().getStringKey("starttime", ""));//开始，结束时间
		params.put("endTime", EndTime);
		params.put("userId", SPUtil.instance().getStringKey("userid", ""));//用户id
		params.put("carId", SPUtil.instance().getStringKey("carid", ""));//车id
		params.put("startLocation", startString);//开始地址
		params.put("endLocation", endString);//结束地址
		Log.e("startLocation", startString);
		Log.e("endLocation", endString);
		ResultModel.HttpPost(this, Contants.RESULTURL,
				params, this);;
	}
	
	@Override
	public void onSuccess(String result) {
		// Any code other than 1 counts as no result: a toast is shown and the screen closes
		// without filling the views.
		resultResponse = JsonParser.praseResultResponse(result);
		if(resultResponse.getCode() == 1){
			setModel();
		}else{
			showShortToast(CommonUtil.getString(R.string.spell_no_result), R.mipmap.cuo);
			finish();
		}
		
	}

	@Override
	public void onError(VolleyError error) {
		showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
	}

	@Override
	public void onErrorNet() {
		
	}
	
	/**
	 * Units come from string resources appended to the raw numbers, e.g. a mileage of 12.5 shows
	 * as 12.5 followed by the km label.
	 */
	private void setModel(){
		myspell_starttime.setText(resultResponse.getData().getStartTime());
		myspell_startspace.setText(startString);
		myspell_endtime.setText(EndTime);
		myspell_endspace.setText(endString);
		myspell_km.setText(resultResponse.getData().getMiles()+CommonUtil.getString(R.string.power_km));
		myspell_time.setText(resultResponse.getData().getUseTime());
		myspell_avag.setText(resultResponse.getData().getSpeed()+CommonUtil.getString(R.string.power_kmh));
	}
	
	private void GeoCode(){
		// Both points are required; if either extra is missing, for instance when the car lookup
		// at start failed in SpelllActivity, the screen reports no result and closes.
		LatlngBean startBean = (LatlngBean) getIntent().getSerializableExtra("startlatlng");
		LatlngBean endBean = (LatlngBean) getIntent().getSerializableExtra("endlatlng");
		if(startBean != null && endBean != null){
			LatLonPoint startPoint = new LatLonPoint(startBean.getLatitude(),startBean.getLongitude());
			endPoint = new LatLonPoint(endBean.getLatitude(),endBean.getLongitude());
			// Only the start is looked up here; the end lookup is chained from
			// onGeocodeSearchListener so the shared geocoder's listener is not replaced mid-query.
			getAddress(startPoint,new onGeocodeSearchListener());
		}else{
			showShortToast(CommonUtil.getString(R.string.spell_no_result), R.mipmap.cuo);
			finish();
		}
	}
	/**
     * 逆地理编码，结果交给传入的监听
     */
   public void getAddress(LatLonPoint latLonPoint,GeocodeSearch.OnGeocodeSearchListener geoCode) {
	    // Because the listener lives on the shared geocoder, whichever listener was set last
	    // receives the next result.
	    geocoderSearch.setOnGeocodeSearchListener(geoCode);
		// Asks for the address within a radius of 200 around the point, with the point given as
		// GPS coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.GPS);
		geocoderSearch.getFromLocationAsyn(query);
	}
   
   private class onGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener{

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 1000 is taken as success; any other code, or a reply without a formatted
		// address, gives the no-address string, so startString is never left null.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				startString = result.getRegeocodeAddress().getFormatAddress();
			}else{
				startString = CommonUtil.getString(R.string.spell_no_address);
			}
		}else{
			startString = CommonUtil.getString(R.string.spell_no_address);
		}
		// Runs whether or not the start lookup succeeded, so the chain always reaches the end
		// lookup.
		getAddress(endPoint,new onEndGeocodelistener());
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	   
   }
   
   private class onEndGeocodelistener implements GeocodeSearch.OnGeocodeSearchListener{
   
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Same fallback rules as the start listener, so endString is always set before the
		// request.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				endString = result.getRegeocodeAddress().getFormatAddress();
			}else{
				endString = CommonUtil.getString(R.string.spell_no_address);
			}
		}else{
			endString = CommonUtil.getString(R.string.spell_no_address);
		}
		// Both addresses are now set, so the result request can be sent.
		HttpResult();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
   
   }


}
