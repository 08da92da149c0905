/*
 * Holder for a list of ScoreList entries; the list is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class ScoreData {
    private List<ScoreList> list;

    public void setList(List<ScoreList> list) {
        this.list = list;
    }

    public List<ScoreList> getList() {
        return list;
    }
}
