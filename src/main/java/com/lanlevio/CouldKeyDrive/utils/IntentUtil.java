/*
 * Constants shared by activities: string keys for Intent extras and one integer code.
 */
package com.lanlevio.CouldKeyDrive.utils;

/**
 * Intent传值Key工具类
 */
public class IntentUtil {
	
	/**
	 * The sender and the receiver must use the same constant; changing a value makes receivers
	 * miss extras put under the old key.
	 */
	public static final String HEAD = "head";//抬头
	public static final String CONTENT = "content";//内容
	public static final String CODE = "code";
	public static final String DATA = "data";
	/**
	 * The only integer here; every other constant is a string key.
	 */
	public static final int OK = 1;
	
	//活动传值
	public static final String ID = "id";
	public static final String NAME = "name";//姓名
	public static final String PHONE = "phone";
	public static final String REGISTTYPE = "registtype";
	public static final String IMGURL = "imgurl";
	public static final String TYPEID = "typeid";
	public static final String NUMBER = "number";
	/**
	 * AppUtil.mustExit puts true under this key when it sends the user back to LoginActivity.
	 */
	public static final String ISOUT = "isout";//是否退出登录跳过来
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String DAY = "day";
	public static final String DATE = "date";
	public static final String TIME = "time";
	public static final String STARTLATLNG = "startlatlng";
	public static final String ENDLATLNG = "endlatlng";
	public static final String STARTTIME = "starttime";
	public static final String ENDTIME = "endtime";
	public static final String PROVICE = "provice";
	public static final String IDCARDNUM = "idcardnum";
	public static final String TITLE = "title";
	public static final String TEXT = "text";
}
