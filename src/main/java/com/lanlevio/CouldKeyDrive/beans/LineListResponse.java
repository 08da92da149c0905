/*
 * One track point as raw latitude and longitude; FindFragment draws lists of these and sums their
 * distance.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 轨迹点
 */
public class LineListResponse {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
