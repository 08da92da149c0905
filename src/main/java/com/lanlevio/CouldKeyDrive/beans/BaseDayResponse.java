/*
 * Pairs the shared code, msg and token fields with a day-count payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 添加保险/年检/驾照
 */
public class BaseDayResponse extends BaseResponse {
    private BaseDayData data;

    public BaseDayData getData() {
        return data;
    }
}
