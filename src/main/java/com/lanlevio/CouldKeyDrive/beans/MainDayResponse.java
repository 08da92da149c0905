/*
 * Maintenance-days response wrapping a MainDayData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 保养天数
 */
public class MainDayResponse extends BaseResponse {
    private MainDayData data;

    public MainDayData getData() {
        return data;
    }
}
