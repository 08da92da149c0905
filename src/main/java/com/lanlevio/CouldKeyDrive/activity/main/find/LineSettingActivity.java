/*
 * Lets the user delete stored history tracks for the current car, either all at once after a
 * confirmation dialog or for one date picked in a popup. Both paths end in HttpDeleteline, which
 * posts userId, carId and strDate. The dialog sets strDate to "all", while the popup delivers its
 * choice through handler as a String in msg.obj. onSuccess dismisses the popup if one is open and
 * reports the outcome in a toast, and the save button only toggles its own selected state.
 */
package com.lanlevio.CouldKeyDrive.activity.main.find;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.view.popwindow.PopupWindows;

import java.util.HashMap;
import java.util.Map;

/**
 *功能描述：历史轨迹
 */

public class LineSettingActivity extends BaseActivity implements View.OnClickListener,OnCallBackListener{
	private ImageButton linesetting_save;
	private LinearLayout linestteing_clearall,linesetting_date;
	private HttpModel deletelineHttpModel;
	//日期选择窗口
	private PopupWindows popupWindows;
	private Context context=this;
	/**
	 * Set just before each HttpDeleteline call, either to "all" by the clear dialog or to the
	 * picked date by handler.
	 */
	private String strDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_setting);
		initView();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// title_text and title_layout are inherited from BaseActivity rather than declared here.
		title_text.setText(CommonUtil.getString(R.string.linesetting_title));
		deletelineHttpModel = new HttpModelImpl();
		linesetting_save=getViewById(R.id.linesetting_save);
		linestteing_clearall=getViewById(R.id.linestteing_clearall);
		linesetting_date=getViewById(R.id.linesetting_date);
		linesetting_save.setOnClickListener(this);
		linestteing_clearall.setOnClickListener(this);
		linesetting_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linesetting_save:
			// Flipping the selected flag is all this button does; nothing in this class reads the
			// flag.
			if(linesetting_save.isSelected()){
				linesetting_save.setSelected(false);
			}else{
				linesetting_save.setSelected(true);
			}
			break;
		case R.id.linestteing_clearall:
			DialogBeans dialogBeans = new DialogBeans();
			dialogBeans.setOktext(CommonUtil.getString(R.string.ok));
			dialogBeans.setCancle(CommonUtil.getString(R.string.cancle));
			dialogBeans.setMessage(CommonUtil.getString(R.string.linesetting_clear_hint));
			// Confirming sets strDate to "all" before sending, so the request carries "all"
			// instead of a single date. Cancelling sends nothing.
			HintDialog hintDialog=new HintDialog(context,new DialogCallBack() {
				
				@Override
				public void okCallback() {
					strDate="all";
					HttpDeleteline();
				}
				
				@Override
				public void cancleCallback() {
					
				}
			},dialogBeans,false);
			hintDialog.show();
			break;
		case R.id.linesetting_date:
			// Each tap builds a new popup and overwrites popupWindows, so onSuccess dismisses only
			// the most recent one. The popup receives handler, which is how the picked date comes
			// back.
			popupWindows=new PopupWindows(context,title_layout,handler,null);
			popupWindows.setVisbility(false);
			break;
		}
	}
	
	private void HttpDeleteline(){
		Map<String, String> params = new HashMap<String, String>();
		// User and car ids come from shared preferences with empty defaults. strDate must already
		// be set, or null is sent.
		params.put("userId", SPUtil.instance().getStringKey("userid",""));
		params.put("carId", SPUtil.instance().getStringKey("carid",""));
		params.put("strDate", strDate);
		deletelineHttpModel.HttpPost(this,Contants.CARHISTORYDELETEURL, params,this);
	}
	
	@Override
	public void onError(VolleyError error) {
		showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
	}

	@Override
	public void onSuccess(String result) {
		BaseResponse baseResponse=JsonParser.praseBaseResponse(result);
		// Code 1 closes the date popup and shows the server's message. Any other code shows the
		// local linesetting_clear_empty text instead of the server message.
		if(baseResponse.getCode()==1){
			if(popupWindows!=null){
				popupWindows.dismiss();
			}
			showShortToast(baseResponse.getMsg(), R.mipmap.dui);
		}else{
			showShortToast(CommonUtil.getString(R.string.linesetting_clear_empty), R.mipmap.cuo);
		}
	}

	@Override
	public void onErrorNet() {
	}
	/**
	 * Created as a field initializer, so it exists before onClick hands it to PopupWindows.
	 * msg.obj is cast to String, so a message carrying anything else would throw
	 * ClassCastException before any request is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			strDate=(String)msg.obj;
			HttpDeleteline();
		};
	};
}
