/*
 * Holder for four int day counts: insurance, license, maintenance and car validation. Each starts
 * at 0. SmallGridAdapter shows a count only when it is above 0, so 0 or a negative value hides
 * that cell's count.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 日期map
 */
public class SmallDayMap {
    private int insuranceDays;
    private int licenseDays;
    private int maintainDays;
    private int validateCarDays;

    public int getInsuranceDays() {
        return insuranceDays;
    }

    public void setInsuranceDays(int insuranceDays) {
        this.insuranceDays = insuranceDays;
    }

    public int getLicenseDays() {
        return licenseDays;
    }

    public void setLicenseDays(int licenseDays) {
        this.licenseDays = licenseDays;
    }

    public int getMaintainDays() {
        return maintainDays;
    }

    public void setMaintainDays(int maintainDays) {
        this.maintainDays = maintainDays;
    }

    public int getValidateCarDays() {
        return validateCarDays;
    }

    public void setValidateCarDays(int validateCarDays) {
        this.validateCarDays = validateCarDays;
    }
}
