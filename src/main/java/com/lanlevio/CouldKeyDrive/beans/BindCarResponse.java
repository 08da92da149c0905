/*
 * Response for binding a car, returning the LoginData user and car record.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 绑定车辆
 */
public class BindCarResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
