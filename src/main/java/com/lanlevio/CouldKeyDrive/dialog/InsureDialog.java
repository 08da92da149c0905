/*
 * Shows a wheel of StaticModel.INSURANCE entries and, on confirm, passes the selected entry to a
 * DialogInsureBack. It also passes a flag that is true only when the wheel last reported index 11.
 * Cancel calls cancleCallback and sends no entry.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.listener.DialogInsureBack;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.view.seekbar.WheelView;

import java.util.Arrays;

/**
 * 保险类型
 */
public class InsureDialog extends Dialog implements View.OnClickListener {

	private Button dismiss_btn, hint_btn;
	private DialogInsureBack dialogCallBack;
	private Context context;
	private WheelView seekBar;
	/**
	 * Holds the last index the wheel reported. It starts at 0 and is not shifted by the offset,
	 * unlike OrderTimeDialog's time.
	 */
	private int id;
	/**
	 * Starts at the first entry, so confirming before any wheel movement reports INSURANCE[0] with
	 * a false flag.
	 */
	private String itemstring = StaticModel.INSURANCE[0];

	public InsureDialog(Context context, DialogInsureBack dialogCallBack) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		this.dialogCallBack = dialogCallBack;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_insure);

		dismiss_btn = (Button) findViewById(R.id.dismiss_btn);
		hint_btn = (Button) findViewById(R.id.hint_btn);
		seekBar = (WheelView) findViewById(R.id.insure_bar);

		seekBar.setOffset(1);
		seekBar.setItems(Arrays.asList(StaticModel.INSURANCE));
		seekBar.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				id = selectedIndex;
				itemstring = item;
			}
		});
		dismiss_btn.setOnClickListener(this);
		hint_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dismiss_btn:
			dialogCallBack.cancleCallback();
			dismiss();
			break;
		case R.id.hint_btn:

			// Compares the raw index from onSelected; only 11 sets the flag, and every other value
			// sends false.
			if (id == 11) {
				dialogCallBack.okCallback(itemstring, true);
				dismiss();
				break;
			}
			dialogCallBack.okCallback(itemstring, false);
			dismiss();
			break;
		default:
			break;
		}

	}

}
