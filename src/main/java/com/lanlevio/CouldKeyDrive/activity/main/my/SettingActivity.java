/*
 * Runs the settings screen: a music switch, a link to SafeActivity, an update check and a
 * confirmed logout. The music button's selected state and the SPUtil boolean "music" are set
 * together on each click, so the two always match. Logout shows a HintDialog first, and only its
 * confirm callback calls AppUtil.HttpExitLogin. The activity adds itself to
 * MyApplication.addActivity when created.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.my.safe.SafeActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.utils.AppUpdateUtil;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout setting_exit,setting_update,setting_safe;
	private ImageButton setting_music;
	private TextView setting_hardversion,setting_version;
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		MyApplication.addActivity(this);
		initView();
	}

	private void initView() {
		title_text.setText(CommonUtil.getString(R.string.setting_title));
		setting_exit = (LinearLayout) getViewById(R.id.setting_exit);
		setting_update = (LinearLayout) getViewById(R.id.setting_update);
		setting_safe = (LinearLayout) getViewById(R.id.setting_safe);
		setting_music = (ImageButton) getViewById(R.id.setting_music);
		setting_hardversion = (TextView) getViewById(R.id.setting_hardversion);
		setting_version = (TextView) getViewById(R.id.setting_version);
		setting_exit.setOnClickListener(this);
		setting_update.setOnClickListener(this);
		setting_safe.setOnClickListener(this);
		setting_music.setOnClickListener(this);
		// "music" defaults to true when it was never stored, so on a first run the button starts
		// selected.
		if (SPUtil.instance().getBooleanKey("music",true)){
			setting_music.setSelected(true);
		}else {
			setting_music.setSelected(false);
		}
		// Only the app version text is filled here, from AppUtil.getVersion.
		setting_version.setText(AppUtil.getVersion(this));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_music:
			// The new value is the opposite of the button's current state and is written at once,
			// so leaving the screen keeps the choice.
			if (setting_music.isSelected()){
				setting_music.setSelected(false);
				SPUtil.instance().setBooleanKey("music",false);
			}else {
				setting_music.setSelected(true);
				SPUtil.instance().setBooleanKey("music",true);
			}
			break;
		case R.id.setting_safe:
			Intent safeintent = new Intent(context, SafeActivity.class);
			startActivity(safeintent);
			break;
		case R.id.setting_update:
			// The update check runs through AppUpdateUtil.isUpdateApp, with true as its second
			// argument.
			AppUpdateUtil.isUpdateApp(context,true);
			break;
		case R.id.setting_exit:
			DialogBeans dialogBeans = new DialogBeans();
			dialogBeans.setMessage(CommonUtil.getString(R.string.setting_exit_tip));
			// The dialog shows the exit prompt from dialogBeans, and cancelling does nothing, so
			// the user stays logged in.
			HintDialog hintDialog = new HintDialog(context, new DialogCallBack() {
				@Override
				public void okCallback() {
					// The logout request runs only after the user confirms.
					AppUtil.HttpExitLogin(context);
				}

				@Override
				public void cancleCallback() {

				}
			}, dialogBeans);
			hintDialog.show();
			break;
		default:
			break;
		}
	}
}
