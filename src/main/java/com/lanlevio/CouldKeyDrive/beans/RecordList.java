/*
 * One speed-test record: id, time used, miles, average speed, start and end times and start and
 * end locations. All of these are strings with getters only, so any sorting or totals require
 * parsing first.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class RecordList {
    private String id;
    private String useTime;
    private String miles;
    private String averageSpeed;
    private String startTime;
    private String endTime;
    private String startLocation;
    private String endLocation;

    public String getId() {
        return id;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getMiles() {
        return miles;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }
}
