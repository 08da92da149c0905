/*
 * Maintenance-record response wrapping a MaintenData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 保养记录
 */
public class MaintenResponse extends BaseResponse {
    private MaintenData data;

    public MaintenData getData() {
        return data;
    }
}
