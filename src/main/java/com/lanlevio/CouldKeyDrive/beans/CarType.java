/*
 * Read-only car model record: int id, owning brand id as text, model, category and level names,
 * price as text and image address. It holds the same values as CarTypeList, which names the image
 * field imgurl instead of imageUrl, so copying between them needs that field mapped by hand.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 车型
 */
public class CarType {
    private int id;
    private String carBrandId;
    private String carTypeName;
    private String carCategoryName;
    private String levelName;
    private String price;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
