/*
 * Driving-track response; FindFragment reads the list of track points from its data.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 行车轨迹
 */
public class LineResponse extends BaseResponse {
    private LineDataResponse data;

    public LineDataResponse getData() {
        return data;
    }
}
