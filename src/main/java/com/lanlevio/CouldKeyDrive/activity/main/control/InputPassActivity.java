/*
 * Collects a six-digit control password on a custom keypad and sends its MD5 hash, with the stored
 * user id, to the server. If the server replies with code 1, the plain password goes back to the
 * caller as the "code" extra with result IntentUtil.OK. KeyboardUtil passes each entry to
 * inputHasOver, and only a six-character entry triggers HttpCheckPass. Every reply path clears the
 * keypad, so the next attempt starts empty, and a rejected password leaves the screen open for
 * another try.
 */
package com.lanlevio.CouldKeyDrive.activity.main.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.KeyboardUtil;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;
import com.lanlevio.CouldKeyDrive.utils.IntentUtil;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.util.HashMap;
import java.util.Map;

/**
 *功能描述：远程控制，解锁，开锁时需要输入一键防盗控制密码
 */

public class InputPassActivity extends Activity implements OnCallBackListener {
	/**
	 * Created in initView with this activity as the listener, so replies arrive in onSuccess,
	 * onError or onErrorNet below.
	 */
	private HttpModel inputpassmHttpModel;
	//自定义键盘
	private KeyboardUtil keyBoard;
	private LinearLayout layout_inputGroup;
	/**
	 * Holds the last keypad entry. onSuccess returns it unhashed in the result intent, so it must
	 * still hold the value that was just checked.
	 */
	private String password;
	private Context context=this;
	//密码次数验证
	private int times=0;
	private int max=3;
	private Handler handler;
	private ImageButton passexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pass);
		UIUtils.SetOutViewWindowTran(this);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		inputpassmHttpModel=new HttpModelImpl();
		layout_inputGroup = (LinearLayout) findViewById(R.id.layout_inputGroup);
		passexit=(ImageButton) findViewById(R.id.passexit);
		passexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The keypad draws into layout_inputGroup and reports the entered text through
		// inputHasOver.
		keyBoard = new KeyboardUtil(this, this, layout_inputGroup, new KeyboardUtil.InputFinishListener() {

			@Override
			public void inputHasOver(String onclickStr) {
				password=onclickStr;
				// Only a full entry is sent. For example, five digits just update password and
				// wait for one more.
				if(onclickStr.length()==6){
					if(times==max){

					}
					HttpCheckPass(password);
				}
			}
		});

		// Returning false leaves touches on the input row unconsumed, so they still reach other
		// handlers.
		layout_inputGroup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
                return false;
			}
		});
	}
	
	//验证控制密码
	private void HttpCheckPass(String password){
		Map<String,String> params = new HashMap<String,String>();
		// Only the MD5 hash leaves the device here. userId comes from shared preferences and
		// defaults to an empty string.
		params.put("controlPassword", MD5Util.getMD5(password));
		params.put("userId",SPUtil.instance().getStringKey("userid",""));
		Log.e("userId",SPUtil.instance().getStringKey("userid",""));
		inputpassmHttpModel.HttpPost(context, Contants.CONTROLPASSURL, params, this);
	}
	@Override
	public void onSuccess(String result) {
		// Clearing first empties the keypad whether the password was accepted or rejected.
		keyBoard.clearTextView();
		BaseResponse baseResponse=JsonParser.praseBaseResponse(result);
		// Code 1 means the password matched. The caller gets the plain password (CarMsgActivity
		// hashes it again for unbinding), and StaticModel.ISCONTROL is still set because finish()
		// does not end this method.
		if(baseResponse.getCode()==1){
			Intent intent=new Intent();
			intent.putExtra("code", password);
			setResult(IntentUtil.OK, intent);
			finish();
			StaticModel.ISCONTROL=true;
		}else{
			// Any code other than 1 counts as a wrong password and shows the warning toast.
			times++;
			AppToast.makeTextAnim(context,CommonUtil.getString(R.string.pass_pass_hint), Toast.LENGTH_SHORT,R.mipmap.warning).show();
		}
	}

	@Override
	public void onError(VolleyError error) {
		keyBoard.clearTextView();
		AppToast.makeTextAnim(context, CommonUtil.getString(R.string.no_tip), Toast.LENGTH_SHORT, R.mipmap.unwifi).show();
	}
	
	@Override
	public void onErrorNet() {
		// The network-unavailable path only resets the keypad and shows no toast.
		keyBoard.clearTextView();
	}

}
