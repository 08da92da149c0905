/*
 * One recharge record: years bought, price, device number and expiry date, all strings.
 * VipDateResponse reuses it as its single data record.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 充值记录
 */
public class ReHistoryList {
    private String yearNumber;
    private String price;
    private String deviceNumber;
    private String expireDate;

    public String getYearNumber() {
        return yearNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
