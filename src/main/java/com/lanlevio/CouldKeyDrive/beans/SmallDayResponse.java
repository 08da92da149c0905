/*
 * Assistant-dates response wrapping a SmallDayData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 小秘书日期
 */
public class SmallDayResponse extends BaseResponse {
    private SmallDayData data;

    public SmallDayData getData() {
        return data;
    }
}
