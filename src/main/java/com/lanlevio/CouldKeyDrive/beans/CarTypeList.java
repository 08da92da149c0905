/*
 * Mutable row for a car model list, carrying the same values as CarType through setters. Its image
 * address is named imgurl where CarType uses imageUrl, so code copying a CarType into a row must
 * map that field explicitly.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 车型列表行
 */
public class CarTypeList {
    private String carTypeName;
    private int id;
    /**
     * The brand id is text while the row's own id is an int, so brand ids must be compared as
     * strings.
     */
    private String carBrandId;
    private String carCategoryName;
    private String imgurl;
    private String levelName;
    private String price;

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
