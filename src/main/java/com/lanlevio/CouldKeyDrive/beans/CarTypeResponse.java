/*
 * Response whose data wraps the car model list in CarTypeData.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 车型
 */
public class CarTypeResponse extends BaseResponse {
    private CarTypeData data;

    public CarTypeData getData() {
        return data;
    }
}
