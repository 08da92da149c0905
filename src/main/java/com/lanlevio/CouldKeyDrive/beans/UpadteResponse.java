/*
 * Version-update response wrapping an UpdateData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 版本更新
 */
public class UpadteResponse extends BaseResponse {
    private UpdateData data;

    public UpdateData getData() {
        return data;
    }
}
