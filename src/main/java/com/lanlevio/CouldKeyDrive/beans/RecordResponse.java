/*
 * Speed-test records response wrapping a RecordDataResponse payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 测速记录
 */
public class RecordResponse extends BaseResponse {
    private RecordDataResponse data;

    public RecordDataResponse getData() {
        return data;
    }
}
