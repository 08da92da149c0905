/*
 * Response for completing profile details, also returning a LoginData record.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 完善个人信息
 */
public class BindMsgResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
