/*
 * Holder for a single int car value, which is 0 until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ValuationData {
    private int carValue;

    public void setCarValue(int carValue) {
        this.carValue = carValue;
    }

    public int getCarValue() {
        return carValue;
    }
}
