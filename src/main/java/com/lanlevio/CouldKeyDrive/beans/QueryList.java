/*
 * One traffic violation: occur_date, info, occur_area, fen and money, all strings with getters
 * only. It is Serializable, so a list of these can travel inside QueryDataData.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;

/**
 * 违章记录
 */
public class QueryList implements Serializable {
    private String occur_date;
    private String info;
    private String occur_area;
    private String fen;
    private String money;

    public String getOccur_date() {
        return occur_date;
    }

    public String getInfo() {
        return info;
    }

    public String getOccur_area() {
        return occur_area;
    }

    public String getFen() {
        return fen;
    }

    public String getMoney() {
        return money;
    }
}
