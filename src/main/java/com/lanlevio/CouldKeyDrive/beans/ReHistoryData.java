/*
 * Holder for a list of ReHistoryList entries kept under the name listMap; it is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class ReHistoryData {
    private List<ReHistoryList> listMap;

    public List<ReHistoryList> getListMap() {
        return listMap;
    }

    public void setListMap(List<ReHistoryList> listMap) {
        this.listMap = listMap;
    }
}
