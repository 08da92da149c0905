/*
 * Lets the user pick a calendar date and, on confirm, posts it to the caller's Handler in a
 * Bundle, with message.what set to the type given at construction. The picker's change listener
 * copies each new date into year, month and day, and the confirm button reads those fields. A
 * static flag, shared by every instance and set through setNow, makes confirm refuse dates before
 * today.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.util.Calendar;

public class DatepickerDialog extends Dialog  implements View.OnClickListener{
	
	private  Context context;
	private Button ok_btn,dissmis_btn;
    private int year;
    private int month;
    private int day;
    private Calendar ca;

	private Handler handler;
	private int type;
	/**
	 * Because this is static, a setNow call stays in force for every dialog created afterwards
	 * until it is set again.
	 */
	private static boolean Isnow=false;
	
	public DatepickerDialog(Context context,String title, Handler handler,int type) {
		super(context);
		this.context = context;
		setTitle(title);
		this.handler=handler;
		this.type=type;
	}
	/**
	 * Leaves type at 0, so messages from this form carry what 0.
	 */
	public DatepickerDialog(Context context,String title, Handler handler) {
		super(context);
		this.context = context;
		setTitle(title);
		this.handler=handler;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_datepicker);
		DatePicker date=(DatePicker) findViewById(R.id.datepicker);
		ok_btn=(Button) findViewById(R.id.ok_btn);
		dissmis_btn=(Button) findViewById(R.id.over_btn);
		ok_btn.setOnClickListener(this);
		dissmis_btn.setOnClickListener(this);
		
		//获取系统当前时间
		ca=Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        // Calendar months are 0-based, so January is 0; the Bundle adds 1 later.
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
       date.setCalendarViewShown(false);
      
		            //设置时间改变时的监听器  
		            date.init(year, month, day, new DatePicker.OnDateChangedListener()  
		            {  
		      
		                @Override  
		                public void onDateChanged(DatePicker view, int y, int m, int d)  
		                {  
		                    year=y;
		                    month=m;
		                    day=d;
		                }  
		             });  
		
		
		
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.over_btn:
			dismiss();
			break;
		case R.id.ok_btn:
			// Today again, since an earlier pick on this dialog was set into ca.
			ca=Calendar.getInstance();
			//不允许选择早于当前的时间
			if(Isnow){
				// Rejects only strictly earlier dates: a past year, a past month of this year, or
				// an earlier day of this month. Today and any later date fall through to the send.
				// For example, with today on 10 May, picking 9 May shows the warning and picking
				// 10 May is sent.
				if(year<=ca.get(Calendar.YEAR)){
					if(year==ca.get(Calendar.YEAR)){
						if(month<=ca.get(Calendar.MONTH)){
							if(month==ca.get(Calendar.MONTH)){
								if(day<=ca.get(Calendar.DAY_OF_MONTH)){
									if(day!=ca.get(Calendar.DAY_OF_MONTH)){
										AppToast.makeTextAnim(context, "时间不能早于当前时间", Toast.LENGTH_SHORT, R.mipmap.warning).show();
										break;
									}
								}
							}else {
								AppToast.makeTextAnim(context, "时间不能早于当前时间", Toast.LENGTH_SHORT, R.mipmap.warning).show();
								break;
							}
						}
					}else {
						AppToast.makeTextAnim(context, "时间不能早于当前时间", Toast.LENGTH_SHORT, R.mipmap.warning).show();
						break;
					}
				}
			}
			Message message=new Message();
			Bundle bundle=new Bundle();
			// Writes the pick into ca so that the formatted date string reflects it.
			ca.set(year, month,day);
			bundle.putString("date", DataUtil.pickTostr(ca));
			bundle.putInt("year", year);
			// Converts back to 1-based, so a pick in March goes out as 3.
			bundle.putInt("month", month+1);
			bundle.putInt("day", day);
			message.setData(bundle);
			
			message.what=type;
			handler.sendMessage(message);
			dismiss();
			break;

		default:
			break;
		}		
	}
	
	public static void setNow(boolean isnow){
		Isnow=isnow;
	}

}
