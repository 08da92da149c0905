/*
 * Speed-test result response wrapping a single ResultData.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 测速结果
 */
public class ResultResponse extends BaseResponse {
    private ResultData data;

    public ResultData getData() {
        return data;
    }
}
