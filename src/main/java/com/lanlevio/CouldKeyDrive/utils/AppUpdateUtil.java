/*
 * Checks a server for a newer app version, asks the user, downloads the APK on a worker thread and
 * installs it after a signature check. Static fields carry state between the steps: isUpdateApp
 * stores the Context and fills Isupdate and url, doNewVersionUpdate reads them, downFile streams
 * into the external cache, and the Handler relays progress to a notification and, at 100%, calls
 * update. Since context starts null, isUpdateApp must run before the other entry points. update
 * compares the archive's package name and signatures with the installed app, launches the
 * installer, clears preferences and ends the process.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.beans.UpadteResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class AppUpdateUtil {

	/**
	 * One shared HttpModel for every check; setTag is never called on it here, so its POSTs carry
	 * an empty tag.
	 */
	private static HttpModel upadteModel = new HttpModelImpl();
	/**
	 * Set true only when the server's version is higher than the installed one; reset to false on
	 * errors, missing data or code 0. A response with data, non-zero code and no higher version
	 * leaves the previous value.
	 */
	private static boolean Isupdate = false;
	private static String url = "";
	private static Context context;
	private static NotificationManager manager;
	private static Notification notify;

	/**
	 * With isLoading true it reports either result in a dialog; with isLoading false it shows
	 * nothing unless Isupdate is true.
	 */
	public static void doNewVersionUpdate(boolean isLoading) {
		if (!Isupdate) {
			if (isLoading) {
				DialogBeans dialogBeans = new DialogBeans();
				dialogBeans.setMessage(CommonUtil.getString(R.string.setting_update_false));
				dialogBeans.setOktext(CommonUtil.getString(R.string.ok));
				dialogBeans.setCancle(CommonUtil.getString(R.string.cancle));
				HintDialog hintDialog = new HintDialog(context, new DialogCallBack() {

					@Override
					public void okCallback() {

					}

					@Override
					public void cancleCallback() {
					}
				}, dialogBeans, true);
				hintDialog.show();
			}
		} else {
			DialogBeans dialogBeans = new DialogBeans();
			dialogBeans.setMessage(CommonUtil.getString(R.string.setting_update_true));
			dialogBeans.setOktext(CommonUtil.getString(R.string.setting_update_udate));
			dialogBeans.setCancle(CommonUtil.getString(R.string.setting_update_noudate));
			HintDialog hintDialog = new HintDialog(context, new DialogCallBack() {

				@Override
				public void okCallback() {
					AppToast.makeTextAnim(context, CommonUtil.getString(R.string.setting_update_loading), Toast.LENGTH_LONG, R.mipmap.dui).show();
					// The download starts only if the server supplied a non-empty url; otherwise
					// only the toast appears.
					if (!TextUtils.isEmpty(url)) {
						downFile();
					}
				}

				@Override
				public void cancleCallback() {
				}
			}, dialogBeans);
			hintDialog.show();
		}

	}

	private static Dialog dialog = null;

	/**
	 * 更新APP检测
	 * 
	 * @param isLoading
	 *            是否显示加载框
	 */
	public static void isUpdateApp(Context mContext, final boolean isLoading) {
		// Kept statically because dialogs, the notification, the download path and the installer
		// all read it later from callbacks.
		context = mContext;
		if (isLoading) {
			// When isLoading is false the field keeps its prior value, and the callbacks dismiss
			// whatever it references.
			dialog = UIUtils.getDialog(context, CommonUtil.getString(R.string.setting_update_hintloading));
		}
		Map<String, String> params = new HashMap<String, String>();
		// The installed version is sent as text through string concatenation, alongside the fixed
		// type field.
		params.put("version", AppUtil.getAppVersion(context) + "");
		params.put("type", "android");
		upadteModel.HttpPostNoLoading(context, Contants.UPADTEURL, params, new OnCallBackListener() {
			@Override
			public void onSuccess(String result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				UpadteResponse upadteResponse = JsonParser.praseUpdateResponse(result);
				// Missing data or code 0 both mean no update.
				if (upadteResponse.getData() == null || upadteResponse.getCode() == 0) {
					Isupdate = false;
				} else {
					// Example: server 12 against installed 11 sets Isupdate and url; an equal or
					// lower version leaves both as they were.
					if (upadteResponse.getData().getVersion() > AppUtil.getAppVersion(context)) {
						Isupdate = true;
						url = upadteResponse.getData().getUrl();
					}
				}
				if (isLoading) {
					doNewVersionUpdate(isLoading);
				} else {
					// Silent checks prompt once per server version, keyed by newupdate (default
					// 0). Example: stored 12 and server 12 returns early; server 13 stores 13 and
					// calls doNewVersionUpdate. The key is written even when 13 is not newer than
					// the installed app; that call then shows nothing because isLoading is false.
					if (upadteResponse.getData() == null || SPUtil.instance().getFloatKey("newupdate", 0) >= upadteResponse.getData().getVersion()) {
						return;
					}
					SPUtil.instance().setFloatKey("newupdate", upadteResponse.getData().getVersion());
					doNewVersionUpdate(isLoading);

				}
			}

			@Override
			public void onError(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Isupdate = false;
			}

			@Override
			public void onErrorNet() {
				if (dialog != null) {
					dialog.dismiss();
				}
				Isupdate = false;
			}
		});
	}

	/**
	 * Last percent posted to the Handler; static and never reset by downFile, so it carries over
	 * between downloads.
	 */
	private static int lastSchedule;

	/**
	 * 下载
	 */
	public static void downFile() {
		// The notification must exist before the thread runs, because Handler messages write into
		// notify and manager.
		showNoitfy();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				// Uses the url stored by isUpdateApp; only a 10000 ms connection timeout is set on
				// the client.
				HttpGet get = new HttpGet(url);
				// 设置连接超时时间
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				HttpResponse response;
				try {
					response = client.execute(get);
					// Any status other than 200 posts message 0, which marks the notification
					// failed and shows the failure toast.
					if (response.getStatusLine().getStatusCode() != 200) {
						handler.sendEmptyMessage(0);
					} else {
						HttpEntity entity = response.getEntity();
						// 获取文件的总长度
						long length = entity.getContentLength();
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {
							// The fixed file name means each download replaces the previous APK,
							// and update reads the same path.
							File file = FileUtil.getExternalCacheDirectory(context, "CouldKeyDrive.apk");
							// mkdirs creates the parent directories and also an empty directory at
							// the file's own path, which the next delete removes so
							// FileOutputStream can create the file there; an existing old APK is
							// deleted the same way.
							file.mkdirs();
							if (file.exists()) {
								file.delete();
							}
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								// Percent is bytes already on disk over Content-Length; for
								// example, 512000 of 2048000 gives 25. Without a length it shows
								// 0 until the end.
								int schedule = length > 0 ? (int) ((file.length() * 100) / (length)) : 0;
								// 进度为10%、4%或7%的倍数时更新一次
								if (lastSchedule != schedule
										&& (schedule % 10 == 0 || schedule % 4 == 0 || schedule % 7 == 0)) {
									// Example: with lastSchedule at 0, percents 1 to 3 are
									// skipped, 4 is posted, 5 and 6 are skipped, then 7 and 8 are
									// posted; 100 passes as a multiple of 10.
									lastSchedule = schedule;
									Message message = new Message();
									message.what = 1;
									message.arg1 = schedule;
									handler.sendMessage(message);
								}
							}
							is.close();
							// Without a Content-Length the percent stays 0 throughout, so 100 is
							// posted once the stream ends to finish and install.
							if (length <= 0) {
								Message message = new Message();
								message.what = 1;
								message.arg1 = 100;
								handler.sendMessage(message);
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					}
				} catch (ClientProtocolException e) {
					// Failures go to the Handler as message 0 rather than touching the
					// notification from this worker thread.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static void showNoitfy() {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Built field by field with a custom RemoteViews layout; id 100 is shared with the
		// Handler's updates and its cancel.
		notify = new Notification();
		notify.icon = R.mipmap.icon; // 通知消息的图标;
		notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notifylayout); // 通知栏根据开发者定义的布局加载;

		manager.notify(100, notify);

	}

	/**
	 * 跳转到下载好的应用
	 * 
	 * @param context
	 */
	private static void update(Context context) {
		File apk = FileUtil.getExternalCacheDirectory(context, "CouldKeyDrive.apk");
		// An APK whose package name or signatures differ from the running app is deleted and the
		// failure toast shown instead of installing.
		if (!isSignedLikeInstalledApp(context, apk)) {
			apk.delete();
			AppToast.makeTextAnim(context, CommonUtil.getString(R.string.setting_updatefail), Toast.LENGTH_SHORT, R.mipmap.cuo).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// A file Uri of the cached APK with the package-archive MIME type opens the system
		// installer.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);

		// After the installer is started, the once preferences and the SPUtil store are cleared,
		// then System.exit ends the process.
		SharedPreferences ONCEShare = context.getSharedPreferences("once", Context.MODE_PRIVATE);
		SharedPreferences.Editor commonEditor = ONCEShare.edit();
		commonEditor.clear();
		commonEditor.commit();
		SPUtil.instance().Clear();

		System.exit(0);

	}

	private static boolean isSignedLikeInstalledApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive info or signatures count as a mismatch, so update deletes the file.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Arrays.equals compares each Signature in order, so both the package name and the
			// full signature array must match.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Raised by getPackageInfo when the package lookup fails; treated as a mismatch.
			return false;
		}
	}

	/**
	 * what 0 reports failure; what 1 carries a percent in arg1, where below 100 updates the
	 * notification and 100 or more finishes. The no-argument constructor ties it to the Looper of
	 * the thread on which the class is first initialised.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				notify.contentView.setTextViewText(R.id.notify_updata_values_tv, "下载失败");
				manager.notify(100, notify);
				AppToast.makeTextAnim(context, CommonUtil.getString(R.string.setting_updatefail), Toast.LENGTH_SHORT, R.mipmap.cuo).show();
				break;

			case 1:
				// Example: arg1 40 updates the text and the bar; arg1 100 cancels the notification
				// and calls update.
				if (msg.arg1 < 100) {
					notify.contentView.setTextViewText(R.id.notify_updata_values_tv, "正在下载  " + msg.arg1 + "%");
					notify.contentView.setProgressBar(R.id.notify_updata_progress, 100, msg.arg1, false);
					manager.notify(100, notify);
				} else {
					notify.contentView.setTextViewText(R.id.notify_updata_values_tv, "下载完成");
					notify.contentView.setProgressBar(R.id.notify_updata_progress, 100, msg.arg1, false);
					// Cancelled before update runs, since update may end the process.
					manager.cancel(100); // 取消状态栏的消息

					update(context);
				}
				break;
			}
		};
	};
}
