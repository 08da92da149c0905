/*
 * VIP card types response wrapping a VipTypeData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * vip卡类型
 */
public class VipTypeResponse extends BaseResponse {
    private VipTypeData data;

    public VipTypeData getData() {
        return data;
    }
}
