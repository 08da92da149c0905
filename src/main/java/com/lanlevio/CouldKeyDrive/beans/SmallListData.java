/*
 * Serializable holder for a list of SmallList entries; the list is null until setList is called.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 更多服务
 */
public class SmallListData implements Serializable {
    private List<SmallList> list;

    public List<SmallList> getList() {
        return list;
    }

    public void setList(List<SmallList> list) {
        this.list = list;
    }

}
