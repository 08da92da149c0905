/*
 * Energy-use response wrapping a PowerData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 能耗
 */
public class PowerResponse extends BaseResponse {
    private PowerData data;

    public PowerData getData() {
        return data;
    }
}
