/*
 * Holds the cities as one string, not as a parsed list.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ChoseCityData {
    private String cities;

    public String getCities() {
        return cities;
    }
}
