/*
 * Holder for a maintenance day count stored as a String, unlike the int counts in SmallDayMap.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class MainDayData {
    private String maintainDays;

    public String getMaintainDays() {
        return maintainDays;
    }

    public void setMaintainDays(String maintainDays) {
        this.maintainDays = maintainDays;
    }
}
