/*
 * Response for choosing a province, wrapping a ChoseProviceData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 省份
 */
public class ChoseProviceResponse extends BaseResponse {
    private ChoseProviceData data;

    public ChoseProviceData getData() {
        return data;
    }
}
