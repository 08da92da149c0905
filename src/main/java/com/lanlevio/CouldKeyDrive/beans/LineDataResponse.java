/*
 * Holder that pairs a list of LineListResponse entries with an int carId. The list is null and
 * carId is 0 until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class LineDataResponse {
    private List<LineListResponse> list;
    private int carId;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public List<LineListResponse> getList() {
        return list;
    }

    public void setList(List<LineListResponse> list) {
        this.list = list;
    }
}
