/*
 * Checks phone numbers and passwords with full-string regular expressions, reads the saved
 * auto-login flag from SPUtil, and asks the server whether a phone number is already registered.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入校验
 */
public class CheckUtil {

    /**
     * 手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean isMobileNO(String mobile) {
        // String.matches must cover the whole string, so "13812345678" passes, while "12812345678"
        // (second digit 2) or any 12-digit number fails.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码：6-16 位字母或数字（控车密码由输入框限成 6 位数字）
     */
    public static boolean IsPassWord(String password) {
        return !TextUtils.isEmpty(password) && password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 是否保存了自动登录（记住密码登录成功后写入，退出登录时清掉）
     */
    public static boolean IsLogin() {
        return SPUtil.instance().getBooleanKey(SPUtil.AUTO, false);
    }

    /**
     * 查询手机号是否可以注册，结果（BaseResponse，code 1 为未注册）交给 listener
     */
    public static void IsRegist(Context context, String mobile, OnCallBackListener listener) {
        // The request goes through HttpModelImpl and the answer arrives later in listener, not as
        // a return value.
        HttpModel checkModel = new HttpModelImpl();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        checkModel.HttpPost(context, Contants.CHECKPHONEURL, params, listener);
    }
}
