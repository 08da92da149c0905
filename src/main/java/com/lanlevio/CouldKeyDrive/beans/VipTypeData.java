/*
 * Holder for a list of VipTypeList entries; the list is null until setList is called.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class VipTypeData {
    private List<VipTypeList> list;

    public List<VipTypeList> getList() {
        return list;
    }

    public void setList(List<VipTypeList> list) {
        this.list = list;
    }
}
