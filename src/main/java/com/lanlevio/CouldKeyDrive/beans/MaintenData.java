/*
 * Serializable holder for a list of MaintenList records, which are themselves Serializable. The
 * list is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆保养
 */
public class MaintenData implements Serializable {
    private List<MaintenList> list;

    public List<MaintenList> getList() {
        return list;
    }

    public void setList(List<MaintenList> list) {
        this.list = list;
    }

}
