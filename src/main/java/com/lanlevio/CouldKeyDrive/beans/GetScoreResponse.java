/*
 * Share-for-points response whose payload is the LoginData user record.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 分享得积分
 */
public class GetScoreResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
