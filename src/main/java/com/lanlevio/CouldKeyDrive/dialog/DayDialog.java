/*
 * Shows a bottom-anchored sheet with four period options. Tapping one posts the matching entry of
 * StaticModel.DAY to the caller's Handler as a what-1 message, then closes the sheet. The sent
 * value comes from that array, not from the labels' own text, so the two are linked only by
 * position.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

/**
 * 显示时间
 */
public class DayDialog extends Dialog implements View.OnClickListener {

	private Button day_dissmiss;

	private Display display;
	private LinearLayout dialog_day;
	private TextView day_30, day_90, day_180,day_365;
	private Context context;
	private Handler handler;
 

	public DayDialog(Context context, Handler handler) {
		super(context, R.style.Dialog_Fullscreen);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.context = context;
		this.handler = handler;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_day);
		intiview();

		// The width is 95% of the display width (720 pixels gives 684), and the height wraps the
		// content. This needs intiview to have run first so that dialog_day is set.
		dialog_day.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.95),
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	private void intiview() {
		dialog_day = (LinearLayout) findViewById(R.id.dialog_day);
		day_dissmiss = (Button) findViewById(R.id.day_dissmiss);
		day_30 = (TextView) findViewById(R.id.day_30);
		day_90 = (TextView)findViewById(R.id.day_90);
		day_180 = (TextView)findViewById(R.id.day_180);
		day_365 = (TextView) findViewById(R.id.day_365);
		
		// Listeners are set only after all views are found; each id must exist in dialog_day, or
		// findViewById returns null and this call throws.
		day_30.setOnClickListener(this);
		day_180.setOnClickListener(this);
		day_90.setOnClickListener(this);
		day_365.setOnClickListener(this);
		day_dissmiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The four options map by position: day_30 to DAY[0], day_90 to DAY[1], day_180 to DAY[2]
		// and day_365 to DAY[3]. Reordering the array changes what each option sends.
		case R.id.day_30: {
			Message message = new Message();
			message.what = 1;
			message.obj = StaticModel.DAY[0];
			handler.sendMessage(message);
			dismiss();
			break;
		}
		case R.id.day_90: {
			Message message = new Message();
			message.obj = StaticModel.DAY[1];
			message.what = 1;
			handler.sendMessage(message);
			dismiss();
			break;
		}
		case R.id.day_180: {
			Message message = new Message();
			message.what = 1;
			message.obj = StaticModel.DAY[2];
			handler.sendMessage(message);
			dismiss();
			break;
		}
		case R.id.day_365: {
			Message message = new Message();
			message.what = 1;
			message.obj = StaticModel.DAY[3];
			handler.sendMessage(message);
			dismiss();
			break;
		}
		// Closes without posting any message.
		case R.id.day_dissmiss: {
			dismiss();
			break;
		}
		default:
			break;
		}

	}

}
