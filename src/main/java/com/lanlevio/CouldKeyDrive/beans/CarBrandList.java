/*
 * One alphabet group of brands: the index letter plus the brands listed under it.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

/**
 * 品牌分组
 */
public class CarBrandList {
    private String letter;
    private List<CarList> list;

    public String getLetter() {
        return letter;
    }

    public List<CarList> getList() {
        return list;
    }
}
