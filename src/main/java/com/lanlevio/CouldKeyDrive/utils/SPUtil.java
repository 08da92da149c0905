/*
 * Key-value storage over SharedPreferences, reached through a synchronized lazy singleton. Typed
 * getters and setters work on one main file named from the app_name_en resource, using the key
 * constants declared here. The phone number lives in a separate "phone_name" file and the spell
 * data in a file named "spell". Setters commit synchronously, so values are on disk when the call
 * returns, and Clear empties only the main file, leaving the phone and spell files as they are.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

/**
 * @ClassName: SPUtil
 * @Description:缓存工具类
 */
public class SPUtil {

    /**
     * SP配置文件名称
     */
    public static final String SP_CONFIG_FILENAME = CommonUtil.getString(R.string.app_name_en);
    /**
     * 保存手机号
     */
    public static final String PHONE_FILENAME = "phone_name";

    private static SPUtil instance = null;

    /**
     * 手机号
     */
    public static final String PHONE = "phone";
    /**
     * token
     */
    public static final String TOKEN = "token";
    /**
     * userId
     */
    public static final String USERID = "userid";
    /**
     * 自动登录
     */
    public static final String AUTO = "auto";
    /**
     * 密码
     */
    public static final String PASS = "pass";
    /**
     * 轨迹点数
     */
    public static final String COLDNUM = "coldnum";
    /**
     * 音效
     */
    public static final String MUSIC = "music";

    /**
     * 是否首次
     */
    public static final String ONCE = "once";
    /**
     * 广告倒计时
     */
    public static final String TIME = "time";

    /**
     * 运行时长
     */
    public static final String SPELL = "spell";
    /**
     * 开机运行时长
     */
    public static final String ISRUNTIME = "isruntime";
    /**
     * 车辆id
     */
    public static final String CARID = "carid";

    /**
     * 上一次是否升级过
     */
    public static final String NEWUPDATE = "newupdate";

    public static final String STARTTIME = "starttime";

    public static final String LIMITTIME = "limittime";

    /**
     * 已领套餐
     */
    public static final String TIMETYPE = "timetype";

    public synchronized static SPUtil instance()
    {
        if (instance == null)
        {
            instance = new SPUtil();
        }
        return instance;
    }


    /**
     * Field initialisers run when the singleton is first built, so MyApplication.getInstance()
     * must already be set by then. The main file and its editor are then opened once for the
     * object's lifetime.
     */
    private SharedPreferences commonShare = MyApplication.getInstance().getSharedPreferences(SP_CONFIG_FILENAME, Context.MODE_PRIVATE);
    /**
     * One editor is shared by all setters; because the setters are synchronized, one put and its
     * commit cannot interleave with another setter's.
     */
    private SharedPreferences.Editor commonEditor = commonShare.edit();

    private SharedPreferences phonesp;
    private SharedPreferences.Editor phonecommon;


    /**
     * 保存手机号
     */
    public void setPhone(final String phone) {

        // The phone file is reopened on every call and written under the literal key "phone". That
        // key matches the PHONE constant but lives in a different file from the main preferences.
        phonesp = MyApplication.getInstance().getSharedPreferences(
                PHONE_FILENAME, Context.MODE_PRIVATE);
        phonecommon = phonesp.edit();
        phonecommon.putString("phone", phone);
        phonecommon.commit();

    }

    /**
     * 获取保存的手机号
     */
    public String getPhone() {

        phonesp = MyApplication.getInstance().getSharedPreferences(
                PHONE_FILENAME, Context.MODE_PRIVATE);
        // Returns an empty string when no phone has been saved yet.
        return phonesp.getString("phone", "");

    }

    public SharedPreferences spSpell()
    {

        return MyApplication.getInstance().getSharedPreferences(
                SPELL, Context.MODE_PRIVATE);

    }

    public void clearSpSpell()
    {
        // The in-memory run flag is reset before the spell file is wiped, so both show no stored
        // run state afterwards.
        StaticModel.ISRUNTIME = false;
        SharedPreferences.Editor editor =  MyApplication.getInstance().getSharedPreferences(
                SPELL, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    private SPUtil()
    {

    }

    public String getStringKey(String key,String defValue)
    {
        return commonShare.getString(key,defValue);
    }

    public boolean getBooleanKey(String key,boolean defValue)
    {
        return commonShare.getBoolean(key,defValue);
    }

    public int getIntKey(String key,int defValue)
    {
        return commonShare.getInt(key,defValue);
    }

    /**
     * Reads the float stored under key; the int default is widened to float, so 5 becomes 5.0.
     */
    public float getFloatKey(String key,int defValue)
    {
        return commonShare.getFloat(key,defValue);
    }

    public long getLongKey(String key,long defValue)
    {
        return commonShare.getLong(key,defValue);
    }

    public synchronized void setStringKey(String key,String value)
    {
        commonEditor.putString(key,value);
        commonEditor.commit();
    }

    public synchronized void setBooleanKey(String key,boolean value)
    {
        commonEditor.putBoolean(key,value);
        commonEditor.commit();
    }

    public synchronized void setIntKey(String key,int value)
    {
        commonEditor.putInt(key,value);
        commonEditor.commit();
    }

    public synchronized void setLongKey(String key,long value)
    {
        commonEditor.putLong(key,value);
        commonEditor.commit();
    }

    public synchronized void setFloatKey(String key,float value)
    {
        commonEditor.putFloat(key,value);
        commonEditor.commit();
    }

    /**
     * Removes every key in the main file, including the token and car id, through the shared
     * editor.
     */
    public void Clear()
    {
        commonEditor.clear();
        commonEditor.commit();
    }
}
