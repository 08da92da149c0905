/*
 * Holds the day count until expiry, kept as a string rather than a number.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 距到期天数
 */
public class BaseDayData {
    private String days;

    public String getDays() {
        return days;
    }
}
