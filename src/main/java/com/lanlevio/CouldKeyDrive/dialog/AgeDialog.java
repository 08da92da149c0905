/*
 * Shows a bottom-anchored sheet offering three period choices. Tapping one posts its displayed
 * label to the caller's Handler as a what-1 message, then closes the sheet. The Handler passed at
 * construction is the only channel back to the caller, and the close button sends nothing.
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

/**
 * 显示时间
 */
public class AgeDialog extends Dialog implements View.OnClickListener {

	private Button age_dismiss;

	private Display display;
	private LinearLayout dialog_age;
	private TextView month_six, month_three, month_year;
	private Context context;
	private Handler handler;

	public AgeDialog(Context context, Handler handler) {
		super(context, R.style.Dialog_Fullscreen);
		// Gravity is set on the window before any content exists, so the sheet sits at the bottom
		// of the screen.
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
		setContentView(R.layout.dialog_age);
		intiview();

		// Runs after intiview, so dialog_age has already been found. The width is 95% of the
		// display width (1080 pixels gives 1026), and the height wraps the content.
		dialog_age.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.95),
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	private void intiview() {
		dialog_age = (LinearLayout) findViewById(R.id.dialog_callphone);
		age_dismiss = (Button) findViewById(R.id.age_dismiss);
		month_three = (TextView)findViewById(R.id.month_three);
		month_six = (TextView)findViewById(R.id.month_six);
		month_year = (TextView)findViewById(R.id.month_year);
		
		month_three.setOnClickListener(this);
		month_six.setOnClickListener(this);
		month_year.setOnClickListener(this);
		age_dismiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The message carries the text currently on the tapped view, not a fixed value, so
		// changing the layout's labels changes what the receiver gets.
		case R.id.month_three: {
			Message message = new Message();
			message.what = 1;
			message.obj = month_three.getText().toString();
			handler.sendMessage(message);
			dismiss();
			break;
		}
		case R.id.month_six: {
			Message message = new Message();
			message.obj = month_six.getText().toString();
			message.what = 1;
			handler.sendMessage(message);
			dismiss();
			break;
		}
		case R.id.month_year: {
			Message message = new Message();
			message.what = 1;
			message.obj = month_year.getText().toString();
			handler.sendMessage(message);
			dismiss();
			break;
		}
		// Closes without sending a message, so the Handler receives nothing.
		case R.id.age_dismiss: {
			dismiss();
			break;
		}
		default:
			break;
		}

	}

}
