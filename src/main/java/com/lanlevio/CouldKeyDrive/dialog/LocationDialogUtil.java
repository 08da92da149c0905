/*
 * Builds and shows a HintDialog with the given message resource. Its confirm button opens settings
 * through AppUtil.goSetting, and cancel only closes the dialog.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.content.Context;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

public class LocationDialogUtil {

	public static void showDialog(int message_id,final Context context) {
		DialogBeans bean = new DialogBeans();
		// message_id must be a string resource id; it is resolved here, before the dialog is
		// built.
		bean.setMessage(CommonUtil.getString(message_id));
		bean.setCancle(CommonUtil.getString(R.string.cancle));
		bean.setOktext(CommonUtil.getString(R.string.my_setting_text));
		HintDialog hintDialog = new HintDialog(context, new DialogCallBack() {
			@Override
			public void okCallback() {
				AppUtil.goSetting(context);
			}

			// Does nothing beyond the dismiss that HintDialog itself performs.
			@Override
			public void cancleCallback() {

			}
		}, bean);
		hintDialog.show();
	}
}
