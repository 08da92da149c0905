/*
 * Serializable record of one maintenance entry. It holds the car id, the content, shop and time of
 * the current maintenance with its mileage, the record id, and the next maintenance time and
 * mileage. Ids and times are Strings and read null until set, while the two mileages are ints and
 * read 0.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;

public class MaintenList implements Serializable {
    /**
     * Stored as a String here, while LineDataResponse stores carId as an int.
     */
    private String carId;
    private String currentMaintainContent;
    private String currentMaintainShop;
    private String currentMaintainTime;
    /**
     * Whole-number mileage, limited to the int range.
     */
    private int currentMileNumber;
    private String id;
    /**
     * Paired with nextMileNumber below; the two are set independently, and nothing here checks
     * that they agree.
     */
    private String nextMaintainTime;
    private int nextMileNumber;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCurrentMaintainContent() {
        return currentMaintainContent;
    }

    public void setCurrentMaintainContent(String currentMaintainContent) {
        this.currentMaintainContent = currentMaintainContent;
    }

    public String getCurrentMaintainShop() {
        return currentMaintainShop;
    }

    public void setCurrentMaintainShop(String currentMaintainShop) {
        this.currentMaintainShop = currentMaintainShop;
    }

    public String getCurrentMaintainTime() {
        return currentMaintainTime;
    }

    public void setCurrentMaintainTime(String currentMaintainTime) {
        this.currentMaintainTime = currentMaintainTime;
    }

    public int getCurrentMileNumber() {
        return currentMileNumber;
    }

    public void setCurrentMileNumber(int currentMileNumber) {
        this.currentMileNumber = currentMileNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNextMaintainTime() {
        return nextMaintainTime;
    }

    public void setNextMaintainTime(String nextMaintainTime) {
        this.nextMaintainTime = nextMaintainTime;
    }

    public int getNextMileNumber() {
        return nextMileNumber;
    }

    public void setNextMileNumber(int nextMileNumber) {
        this.nextMileNumber = nextMileNumber;
    }
}
