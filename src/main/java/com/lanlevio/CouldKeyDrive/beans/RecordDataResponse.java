/*
 * Holder for a list of RecordList entries; the list is null until setList is called.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class RecordDataResponse {
    private List<RecordList> list;

    public List<RecordList> getList() {
        return list;
    }

    public void setList(List<RecordList> list) {
        this.list = list;
    }

}
