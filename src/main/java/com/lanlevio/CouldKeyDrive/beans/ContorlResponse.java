/*
 * Shared status fields plus a ContorlData payload describing the car's state.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 车辆锁车、点火状态
 */
public class ContorlResponse extends BaseResponse {
    private ContorlData data;

    public ContorlData getData() {
        return data;
    }
}
