/*
 * Thin wrappers over the JPush SDK that set an alias with a single tag, clear both, and read the
 * registration ID. The result callback only logs on success.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class JpushUtils {

	/**
	 * 极光推送更新别名
	 * 
	 * @param context
	 * @param alias
	 * @param tag
	 */
	public static void setJpushAliasandTag(final Context context,
			final String alias, String tag) {
		Set<String> tagset = new HashSet<String>();
		// Always a one-element set; clearAliasandTag passes "" for both alias and tag, giving a
		// set that holds "".
		tagset.add(tag);
		JPushInterface.setAliasAndTags(context, alias, tagset,
				new TagAliasCallback() {

					@Override
					public void gotResult(int code, String tag, Set<String> set) {
						// Any non-zero result code is ignored, with no retry or log.
						switch (code) {
						case 0:
							// 如果code=0 说明 sdk 设置别名成功
							Log.e("setalias", alias);
							break;
						default:
							break;
						}

					}
				});
	}

	/**
	 * 清除别名
	 * 
	 * @param context
	 */
	public static void clearAliasandTag(Context context) {
		setJpushAliasandTag(context, "",
				"");
	}

	/**
	 * 获取快速注册的registrationid---->极光
	 * 
	 * @param context
	 */
	public static String getRegistrationID(Context context) {
		String rid = JPushInterface.getRegistrationID(context);
		if (rid.isEmpty()) {
			rid = "";
		}
		return rid;
	}
}
