/*
 * Holder for a list of InsuranList entries; the list is null until setList is called.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class InsuranData {
    private List<InsuranList> list;

    public List<InsuranList> getList() {
        return list;
    }

    public void setList(List<InsuranList> list) {
        this.list = list;
    }
}
