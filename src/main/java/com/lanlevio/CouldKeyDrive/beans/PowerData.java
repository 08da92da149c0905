/*
 * Holder for mileage and fuel figures plus a guard type string. The Double fields start at 0.0,
 * and their getters return text instead of numbers. getFuelt and getMilet concatenate the raw
 * value, so 0.0 reads "0.0", while getMiles formats through DataUtil.doubleTostr.
 */
package com.lanlevio.CouldKeyDrive.beans;

import com.lanlevio.CouldKeyDrive.utils.DataUtil;

public class PowerData {
    private Double miles = 0.00;
    private String guardType;
    private Double milet = 0.00;
    private Double fuelt = 0.00;

    public String getFuelt() {
        // If a setter stored null, this returns the text "null" instead of throwing.
        return "" + fuelt;
    }

    public String getMilet() {
        return "" + milet;
    }

    public void setFuelt(Double fuelt) {
        this.fuelt = fuelt;
    }

    public void setMilet(Double milet) {
        this.milet = milet;
    }

    public String getGuardType() {
        return guardType;
    }

    public void setGuardType(String guardType) {
        this.guardType = guardType;
    }

    public String getMiles() {
        return DataUtil.doubleTostr(miles);
    }

    public void setMiles(Double miles) {
        this.miles = miles;
    }

}
