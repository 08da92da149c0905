/*
 * Leaderboard response wrapping a ScoreData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 排行榜
 */
public class ScoreResponse extends BaseResponse {
    private ScoreData data;

    public ScoreData getData() {
        return data;
    }
}
