/*
 * Runs a timed drive. Pressing start plays an animated countdown, and only when it ends does a
 * StopTimerTask start writing into the hour, minute, second and millisecond views. Starting asks
 * the server for the car's position and keeps it as the start point. Stopping can come from the
 * button or from the timer's own callbacks; it resets the timer, asks again for the car's position
 * as the end point, and opens SpellResultActivity with both points and the end time. STOP_STATE
 * tells whether the timer runs and nowan which countdown step is next. The run is saved to
 * preferences when the timer starts and cleared when it stops, and StaticModel.ISRUNTIME makes
 * onCreate resume straight into a running timer.
 */
package com.lanlevio.CouldKeyDrive.activity.main.power;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.beans.FindCarResponse;
import com.lanlevio.CouldKeyDrive.beans.LatlngBean;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.listener.SpellCallBack;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpelllActivity extends BaseActivity {
	private Context context = this;
	/**
	 * Read from the "data" extra for type 1 or the "time" extra for type 2, where it defaults to
	 * 9000; it is handed to StopTimerTask when the task is built.
	 */
	private long time;//总时间
	private StopTimerTask stopTimerTask;
	/**
	 * Set to 0 by the start button and doTime, and back to 1 only by clearTime.
	 */
	private int STOP_STATE = 1;//0 在计时 1开始计时
	private ImageView coutdown_time;//倒计时
	/**
	 * Steps through 3, 2, 1, 0 and -1 during the countdown; clearTime resets it to 3 so the next
	 * start replays from the beginning.
	 */
	private int nowan = 3;//倒计时动画当前步骤
    private ImageView cutdown_title,cuttime_bg,cuttime_go_bg;
    /**
     * Five instances of the same animation resource, one per countdown step, each given the same
     * listener logic that dispatches on nowan.
     */
    private Animation animationtime1,animationtime2,animationtime3,animationtime4,animationtime5;
    private Button stopClear;
    private TextView stopHour,stopMinute,stopSecond,stopMilles;
    private Button stopStart;
    private HttpModel lineHttpModel = new HttpModelImpl();
    private MediaPlayer mediaPlayer ;
    private AssetManager assetManager;
    private AssetFileDescriptor fileDescriptor=null;
    private LatlngBean startBean,endBean;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell);
		// Reset on every creation, so a resumed run becomes running only through doTime below.
		STOP_STATE = 1;
		initView();
		assetManager = getAssets();
		// getTime already builds the timer through initTimer, so the initTimer call after it only
		// refreshes the idle type 2 display; the null check keeps the first task.
		getTime();
		initTimer();
		// Resume path: the countdown is skipped and the timer starts directly with the ready image
		// shown.
		if(StaticModel.ISRUNTIME){
			coutdown_time.setBackgroundResource(R.mipmap.ready);
			doTime();
		}
	}
	
	private void initTimer(){
		// Built once; both end callbacks reset the timer and fetch the end point exactly as a
		// manual stop does.
		if(stopTimerTask == null){
			stopTimerTask = new StopTimerTask(new SpellCallBack(){

				@Override
				public void onLimitOver() {
					clearTime();
					setResult();
				}

				@Override
				public void onFreeOver() {
					clearTime();
					setResult();
				}

			}, time, stopHour, stopMinute, stopSecond, stopMilles);
		}
		// While idle in type 2, the views show the timer's limit split into hours, minutes,
		// seconds and milliseconds.
		if(!StaticModel.ISRUNTIME){
			if(StaticModel.TYPE == 2){
				stopHour.setText(stopTimerTask.getHour(stopTimerTask.limittime)+"");
				stopMinute.setText(DataUtil.format02(stopTimerTask.getMinute(stopTimerTask.limittime)));
				stopSecond.setText(DataUtil.format02(stopTimerTask.getSecond(stopTimerTask.limittime)));
				stopMilles.setText(stopTimerTask.getMilles(stopTimerTask.limittime)+"");
			}
		}
	}
	
	private void initView(){
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText(CommonUtil.getString(R.string.stop_record));
		title_text.setText(CommonUtil.getString(R.string.spell_title));
		title_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RecordListActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A running timer asks for confirmation, and confirming resets it before closing;
				// an idle screen closes at once.
				if(STOP_STATE == 0){
					DialogBeans dialogBeans = new DialogBeans();
		    		dialogBeans.setMessage(CommonUtil.getString(R.string.spell_exit));
		    		HintDialog hintDialog = new HintDialog(context, new DialogCallBack() {
		    			@Override
		    			public void okCallback() {
		    				clearTime();
		    				finish();
		    			}
		    			@Override
		    			public void cancleCallback() {
		    				
		    			}
		    		},dialogBeans);
		    		hintDialog.show();
				}else{
					finish();
				}
			}
		});
		cutdown_title = (ImageView)getViewById(R.id.cutdown_title);
		coutdown_time = (ImageView)getViewById(R.id.coutdown_time);
		cuttime_bg = (ImageView)getViewById(R.id.cuttime_bg);
		cuttime_go_bg = (ImageView)getViewById(R.id.cuttime_go_bg);
		stopStart = (Button)getViewById(R.id.stop_start);
		stopHour = (TextView)getViewById(R.id.stop_hour);
		stopMinute = (TextView)getViewById(R.id.stop_minute);
		stopSecond = (TextView)getViewById(R.id.stop_second);
		stopMilles = (TextView)getViewById(R.id.stop_milles);
		stopStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Start only launches the first countdown animation; the timer itself starts when
				// the last step ends.
				if(STOP_STATE == 1){
					STOP_STATE = 0;
					stopStart.setVisibility(View.INVISIBLE);
					coutdown_time.startAnimation(animationtime1);
				}else if(STOP_STATE == 0){//停止
					// In type 1 the stop is refused while the minute field parses below 1, e.g. a
					// display of 00:45 parses to 0 and only shows the hint.
					if(StaticModel.TYPE == 1 && Integer.parseInt(stopMinute.getText().toString())<1){
						showShortToast(CommonUtil.getString(R.string.spell_time_hint), R.mipmap.warning);
					}else{
						clearTime();
						setResult();
					}
				}
			}
		});
		animationtime1 = AnimationUtils.loadAnimation(this,R.anim.spell_cutdown_time);
		animationtime2 = AnimationUtils.loadAnimation(this,R.anim.spell_cutdown_time);
		animationtime3 = AnimationUtils.loadAnimation(this,R.anim.spell_cutdown_time);
		animationtime4 = AnimationUtils.loadAnimation(this,R.anim.spell_cutdown_time);
		animationtime5 = AnimationUtils.loadAnimation(this,R.anim.spell_cutdown_time);
		setAnimationListener(animationtime1);
		setAnimationListener(animationtime2);
		setAnimationListener(animationtime3);
		setAnimationListener(animationtime4);
		setAnimationListener(animationtime5);
	}
	
	/**
	 * Every caller runs clearTime first, so the timer is already reset here; the result screen
	 * opens only if the car lookup answers with code 1, and it gets the current system time as its
	 * end time.
	 */
	private void setResult(){
		stopStart.setVisibility(View.VISIBLE);
		HttpFind(new OnCallBackListener(){

			@Override
			public void onSuccess(String result) {
				FindCarResponse findCarResponse = JsonParser.praseFindResponse(result);
				if(findCarResponse.getCode() == 1){
					endBean = new LatlngBean();
					endBean.setLatitude(findCarResponse.getData().getLatitude());//得到车的坐标
					endBean.setLongitude(findCarResponse.getData().getLongitude());
					Intent intent = new Intent(SpelllActivity.this.context,SpellResultActivity.class);
					intent.putExtra("endtime", DateUtil.getSystemTime());
					// startBean may still be null if the start lookup failed; SpellResultActivity
					// then reports no result and closes.
					intent.putExtra("startlatlng", startBean);
					intent.putExtra("endlatlng", endBean);
					SpelllActivity.this.startActivity(intent);
				}else{
					showShortToast(CommonUtil.getString(R.string.spell_no_result), R.mipmap.cuo);
				}
			}

			@Override
			public void onError(VolleyError error) {
				showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
			}

			@Override
			public void onErrorNet() {
				
			}
			
		});
		
	}
    /**
     * 取值
     */	
	private void getTime(){
		// Type 1 discards a stored run whose value already reaches 2 hours or more; type 2
		// discards one whose minutes, seconds and milliseconds are all used up.
		if(StaticModel.TYPE == 1){
			time = getIntent().getLongExtra("data", 0l);
			initTimer();
			if(stopTimerTask != null && stopTimerTask.getHour(time)>=2){
				clearTime();
			}
		}else{
			time = getIntent().getLongExtra("time", 9000l);
			initTimer();
			if(DateUtil.getMinute(time)<=0 && DateUtil.getSecond(time) <= 0 && DateUtil.getMilles(time) <= 0){
				clearTime();
			}
		}
	}
	
	/**
	 * Does nothing until the timer exists; it stops and clears the task, returns the countdown
	 * views, the button and both state fields to their start values, and removes the saved run
	 * from the spell preferences.
	 */
	private void clearTime(){
		if(stopTimerTask != null){
			stopTimerTask.stop();
			stopTimerTask.clear();
			nowan = 3;
			STOP_STATE=1;
		    stopStart.setSelected(false);
		    stopStart.setText(CommonUtil.getString(R.string.spell_start));
		    cutdown_title.setVisibility(View.VISIBLE);
			cuttime_bg.setVisibility(View.VISIBLE);
			cuttime_go_bg.setVisibility(View.GONE);
			coutdown_time.setBackgroundResource(R.mipmap.three);
			SPUtil.instance().clearSpSpell();
		}
	}
	/**
	 * Called right after doTime starts the timer. It commits the current time, the timer's length,
	 * the type and a running flag to the spell preferences, writing them at once. The start time
	 * string goes separately under "starttime", which SpellResultActivity sends as the trip start.
	 */
	private void saveTime(){
		SharedPreferences spellsp = SPUtil.instance().spSpell();
		SharedPreferences.Editor spedit = spellsp.edit();
		spedit.putLong("time", DateUtil.getTime());
		spedit.putLong("limittime", stopTimerTask.getTimelong());
		spedit.putInt("timetype", StaticModel.TYPE);
		spedit.putBoolean("isruntime", true);
		spedit.commit();
		SPUtil.instance().setStringKey("starttime", DateUtil.getSystemTime());
	}
	
 private void doTime(){
	 cutdown_title.setVisibility(View.INVISIBLE);
	 cuttime_bg.setVisibility(View.INVISIBLE);
	 // Only type 1 re-shows the stop button here; in type 2 it keeps its current visibility, so
	 // after a fresh countdown it stays hidden until setResult shows it again.
	 if(StaticModel.TYPE == 1){
		 stopStart.setVisibility(View.VISIBLE);
		}
	 stopTimerTask.start();
	 stopStart.setSelected(true);
	 stopStart.setText(CommonUtil.getString(R.string.spell_stop));
	 STOP_STATE = 0;
	 // The car position at start becomes startBean; a failed reply or a code other than 1 leaves
	 // it unset.
	 HttpFind(new OnCallBackListener(){

			@Override
			public void onSuccess(String result) {
				FindCarResponse findCarResponse = JsonParser.praseFindResponse(result);
				if(findCarResponse.getCode() == 1){
					startBean = new LatlngBean();
					startBean.setLatitude(findCarResponse.getData().getLatitude());//得到车的坐标
					startBean.setLongitude(findCarResponse.getData().getLongitude());
				}
				
			}

			@Override
			public void onError(VolleyError error) {
				showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.unwifi);
			}

			@Override
			public void onErrorNet() {
				
			}
		
	});
 }
    private void setAnimationListener(Animation animation){
    	animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each step swaps the image and starts the next animation instance, so the steps
				// follow one another only through these end callbacks.
				switch (nowan) {
				case 2:
					coutdown_time.setBackgroundResource(R.mipmap.one);
					nowan--;
					coutdown_time.startAnimation(animationtime3);
					break;
				case 1:
					StartMp3(StaticModel.READYGOMP3);
					coutdown_time.setBackgroundResource(R.mipmap.ready);
					nowan--;
					coutdown_time.startAnimation(animationtime4);
					break;
				case 0:
					cuttime_go_bg.setVisibility(View.VISIBLE);
					nowan--;
					cuttime_go_bg.startAnimation(animationtime5);
					break;
				// Final step: the timer starts, then its start is saved.
				case -1:
					doTime();
					saveTime();//保存时间
					break;
				// Case 3 has no break, but it falls only into the default break.
				case 3:
					coutdown_time.setBackgroundResource(R.mipmap.two);
					nowan--;
					coutdown_time.startAnimation(animationtime2);
				default:
					break;
				}
			}
		});
    }
    /**
     * 获取车的GPS
     */
    private void HttpFind(OnCallBackListener onCallBackListener){
    	// Serves both the start and the end position; it sends the stored car id and the current
    	// time without a loading indicator.
    	Map<String, String> params = new HashMap<String, String>();
		params.put("carId", SPUtil.instance().getStringKey("carid", ""));
		params.put("strDate", DateUtil.getSystemTime());
		lineHttpModel.HttpPostNoLoading(SpelllActivity.this, Contants.CARFINDURL,
				params, onCallBackListener);
	}
    
    //返回键不交给系统处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The check has an empty body and super is never called, so every key, back included, gets
    	// false here.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return false;
	}
   /*音效*/
	private void StartMp3(String mp3name){
	    //创建MediaPlayer对象，使用assets目录下的音乐文件作为数据源
		try {
			// Any previous player is stopped and released before a new one is made, so at most one
			// is held.
			if(mediaPlayer != null){
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			fileDescriptor = assetManager.openFd(mp3name);
			// The asset is read through its descriptor with start offset and length, since it sits
			// inside the packaged file; the descriptor is closed once the source is set.
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			 // prepare blocks until the player is ready, so the start call below can play
			 // immediately.
			 mediaPlayer.prepare();//准备播放
		} catch (IOException e) {
			e.printStackTrace();
		}
	    mediaPlayer.start(); 

	}
	
}
