/*
 * Response for choosing a city, carrying a single string of cities.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 城市
 */
public class ChoseCityResponse extends BaseResponse {
    private ChoseCityData data;

    public ChoseCityData getData() {
        return data;
    }
}
