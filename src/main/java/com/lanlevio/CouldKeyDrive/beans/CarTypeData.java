/*
 * Wraps the list of car models carried inside CarTypeResponse.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class CarTypeData {
    private List<CarType> carTypeList;

    public List<CarType> getCarTypeList() {
        return carTypeList;
    }
}
