/*
 * Holder for a list of SmallBannerList entries. It is null until setList is called, so readers
 * must check it.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class SmallBannerData {
    private List<SmallBannerList> list;

    public List<SmallBannerList> getList() {
        return list;
    }

    public void setList(List<SmallBannerList> list) {
        this.list = list;
    }
}
