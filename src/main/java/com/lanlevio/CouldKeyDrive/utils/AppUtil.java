/*
 * Static helpers for the Android app. They check whether the app is in the foreground or the
 * screen is locked, read version and device identifiers, open location settings, and end a user
 * session. There are two logout paths. mustExit clears stored preferences, opens LoginActivity
 * with the ISOUT flag, resets the JPush alias, closes activities and cancels queued requests.
 * HttpExitLogin first posts the logout to the server, then does similar local cleanup whether the
 * call succeeds, fails or finds no network. Session state is shared through SPUtil, MyApplication
 * and StaticModel.ISCONTROL.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jpush.ExampleUtil;

public class AppUtil {
	/**
	 * 判断程序是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// Each process name must equal the package name exactly, so only the app's main process
		// can count as foreground.
		String packageName = context.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which is treated as not in the foreground.
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				// Importance must be exactly IMPORTANCE_FOREGROUND; visible or service importance
				// falls through and returns false.
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否锁屏
	 * 
	 * @return
	 */
	public static boolean IsLockScreen() {
		KeyguardManager mKeyguardManager = (KeyguardManager) MyApplication
				.getContext().getSystemService(Context.KEYGUARD_SERVICE);

		// Reads the application context from MyApplication, so callers need no context; true while
		// the keyguard restricts input.
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 启动android打开GPS设置界面
	 */
	public static void goSetting(Context context) {
		// 启动android打开GPS设置界面
		Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// No FLAG_ACTIVITY_NEW_TASK is set on the intent, so the context passed in is expected to
		// be an Activity.
		context.startActivity(mIntent);
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			String version = info.versionName;
			// The setting_version string resource is prefixed to versionName; for example,
			// versionName "1.2" gives that label followed by "1.2". Any failure ends with null.
			return context.getString(R.string.setting_version) + version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppVersion(Context context) {
		// Stays 0 when the package lookup fails, so 0 means the version code could not be read.
		int version = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static double getAppVersiondouble(Context context) {
		double version = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// Works only for versionName values that parse as a double: "1.5" gives 1.5, while
			// "1.2.3" throws and leaves 0.
			version = Double.parseDouble(info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取IMEI+Serial
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// 国际移动设备识别码
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.e(ExampleUtil.class.getSimpleName(), e.getMessage());
		}
		// Device ID and serial are joined by string concatenation, so a null part appears as the
		// text "null".
		return imei + getSerialNumber();
	}

	/**
	 * 获取设备序列号
	 * 
	 * @return
	 */
	private static String getSerialNumber() {
		String serial = null;
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection; any
			// failure leaves serial null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	// 退出
	public static void exitApp(Context context) {
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(context.getPackageName());
		System.exit(0);
	}

	public static void mustExit(Context context, Bundle b) {
		// Stored preferences are cleared before the login screen starts, so no saved session
		// survives.
		SPUtil.instance().Clear();
		Intent loginintent = new Intent(context, LoginActivity.class);
		loginintent.putExtras(b);
		// NEW_TASK lets a non-Activity context start the screen, and with CLEAR_TASK it replaces
		// the existing task so Back cannot return to the logged-in screens.
		loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Marks the launch as coming from a logout, for LoginActivity to read.
		loginintent.putExtra(IntentUtil.ISOUT, true);
		context.startActivity(loginintent);

		JpushUtils.setJpushAliasandTag(context, "",
				SPUtil.instance().getStringKey("userid", ""));

		MyApplication.removeActivity();
		StaticModel.ISCONTROL = false;
		// Volley cancels only the requests whose tag equals the empty string.
		MyApplication.getInstance().queue.cancelAll("");
	}

	/**
	 * Unlike mustExit, the login intent here carries no flags or extras.
	 */
	public static void HttpExitLogin(final Context context) {
		HttpModel model = new HttpModelImpl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",
				SPUtil.instance().getStringKey("userid", ""));

		// All three callbacks run the same cleanup, so the local logout happens even when the
		// server call fails or there is no network.
		model.HttpPost(context, Contants.EXITLOGINURL, params, new OnCallBackListener() {

			@Override
			public void onSuccess(String json) {
				// The parsed response is not used; cleanup follows regardless of its content.
				JsonParser.praseBaseResponse(json);
				SPUtil.instance().Clear();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);

				JpushUtils.clearAliasandTag(context);

				MyApplication.removeActivity();
				StaticModel.ISCONTROL = false;
			}

			@Override
			public void onError(VolleyError error) {
				SPUtil.instance().Clear();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);

				JpushUtils.clearAliasandTag(context);

				MyApplication.removeActivity();
				StaticModel.ISCONTROL = false;
			}

			@Override
			public void onErrorNet() {
				SPUtil.instance().Clear();
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);

				JpushUtils.clearAliasandTag(context);

				MyApplication.removeActivity();
				StaticModel.ISCONTROL = false;
			}
		});

	}
}
