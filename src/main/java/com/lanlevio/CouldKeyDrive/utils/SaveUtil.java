/*
 * Named save shortcuts over the SPUtil singleton. Token, user id, auto-login flag, password and
 * car id go to keys in the main preferences file, while the phone number goes through setPhone
 * into its own file.
 */
package com.lanlevio.CouldKeyDrive.utils;

/**
 * @ClassName: SaveUtil
 * @Description:方法保存中心
 */
public class SaveUtil {

    /**
     * 保存token
     */
    public static void SaveToken(String token) {
        SPUtil.instance().setStringKey(SPUtil.TOKEN, token);

    }

    /**
     * 保存用户id
     */
    public static void SaveUserId(String userId) {
        SPUtil.instance().setStringKey(SPUtil.USERID, userId);

    }

    /**
     * 保存自动登录
     */
    public static void SaveAuto(boolean islogin) {
        SPUtil.instance().setBooleanKey(SPUtil.AUTO, islogin);

    }

    /**
     * 保存手机号
     */
    public static void SavePhone(String userPhone) {
        // The phone goes to the separate phone file, so SPUtil.Clear does not remove it.
        SPUtil.instance().setPhone(userPhone);

    }

    /**
     * 保存密码
     */
    public static void SavePass(String pssword) {
        SPUtil.instance().setStringKey(SPUtil.PASS, pssword);
    }

    /**
     * 保存车辆id
     */
    public static void SaveCarId(String carid) {
        SPUtil.instance().setStringKey(SPUtil.CARID, carid);
    }

}
