/*
 * User and car profile returned as data by the login, registration, car binding, profile
 * completion and share-points responses. Ids and numbers are strings, sex and score are ints, and
 * the two binding flags are booleans.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 用户及车辆信息
 */
public class LoginData {
    /**
     * userId and carId are strings here, although CarList and CarType use int ids, so comparisons
     * across them need a conversion.
     */
    private String userId;
    private String carId;
    private String mobile;
    private int sex;
    private String realName;
    private String avatar;
    private String idCard;
    private String carType;
    private String city;
    private String engineNumber;
    private String vehicleNumber;
    private String carNumber;
    private int score;
    private String deviceNumber;
    /**
     * bindCar and bindDevice are separate flags, so a car can be marked bound while no device is.
     */
    private boolean bindCar;
    private boolean bindDevice;

    public String getUserId() {
        return userId;
    }

    public String getCarId() {
        return carId;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCarType() {
        return carType;
    }

    public String getCity() {
        return city;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getScore() {
        return score;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public boolean isBindCar() {
        return bindCar;
    }

    public boolean isBindDevice() {
        return bindDevice;
    }
}
