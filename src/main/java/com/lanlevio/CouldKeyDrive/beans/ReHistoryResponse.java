/*
 * Recharge-history response wrapping a ReHistoryData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 充值记录
 */
public class ReHistoryResponse extends BaseResponse {
    private ReHistoryData data;

    public ReHistoryData getData() {
        return data;
    }
}
