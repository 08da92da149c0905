/*
 * Registration response returning the user record as LoginData.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 注册
 */
public class RegistPassResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
