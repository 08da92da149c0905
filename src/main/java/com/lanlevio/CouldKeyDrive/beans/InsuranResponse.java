/*
 * Insurance records response, with its data wrapped in an InsuranData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 保险记录
 */
public class InsuranResponse extends BaseResponse {
    private InsuranData data;

    public InsuranData getData() {
        return data;
    }
}
