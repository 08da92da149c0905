/*
 * VIP expiry response; its data is a single ReHistoryList record.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * vip到期时间(有效的充值记录)
 */
public class VipDateResponse extends BaseResponse {
    private ReHistoryList data;

    public ReHistoryList getData() {
        return data;
    }
}
