/*
 * One VIP card option: id, yearNumber and price, all as strings.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * vip卡类型
 */
public class VipTypeList {
    private String id;
    private String yearNumber;
    private String price;

    public String getId() {
        return id;
    }

    public String getYearNumber() {
        return yearNumber;
    }

    public String getPrice() {
        return price;
    }
}
