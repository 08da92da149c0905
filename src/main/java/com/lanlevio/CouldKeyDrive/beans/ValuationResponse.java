/*
 * Car-valuation response wrapping a ValuationData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 车辆估价
 */
public class ValuationResponse extends BaseResponse {
    private ValuationData data;

    public ValuationData getData() {
        return data;
    }
}
