/*
 * Speed-test result: start and end time, miles, time used and speed. All are kept as strings, so
 * callers must format or parse them themselves.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ResultData {
    private String startTime;
    private String endTime;
    private String miles;
    private String useTime;
    private String speed;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMiles() {
        return miles;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getSpeed() {
        return speed;
    }
}
