/*
 * Wrapper whose data field carries a CarBrandData; it is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class CarBrandResponse {
    private CarBrandData data;

    public CarBrandData getData() {
        return data;
    }

    public void setData(CarBrandData data) {
        this.data = data;
    }

}
