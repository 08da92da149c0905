/*
 * Wrapper whose map field is exposed through getSmallDayMap and setSmallDayMap; it is null until
 * set.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class SmallDayData {
    private SmallDayMap map;

    public SmallDayMap getSmallDayMap() {
        return map;
    }

    public void setSmallDayMap(SmallDayMap smallDayMap) {
        this.map = smallDayMap;
    }
}
