/*
 * SMS code response whose data holds the code as RegistData.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 短信验证码
 */
public class RegistResponse extends BaseResponse {
    private RegistData data;

    public RegistData getData() {
        return data;
    }
}
