/*
 * Login response; its data is the LoginData user and car record.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 登录
 */
public class LoginResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
