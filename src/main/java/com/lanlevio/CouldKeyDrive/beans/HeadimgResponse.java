/*
 * Wrapper whose row field carries a HeadimgDataResponse; it is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class HeadimgResponse {
    private HeadimgDataResponse row;

    public HeadimgDataResponse getRow() {
        return row;
    }

    public void setRow(HeadimgDataResponse row) {
        this.row = row;
    }
}
