/*
 * One leaderboard row: name, average speed, time used, sex and avatar, all as strings; sex is text
 * here but an int in LoginData.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ScoreList {
    private String realName;
    private String averageSpeed;
    private String useTime;
    private String sex;
    private String avatar;

    public String getRealName() {
        return realName;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }
}
