/*
 * Holder for a list of CarBrandList entries; brandlist stays null until setBrandlist is called.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class CarBrandData {
    private List<CarBrandList> brandlist;

    public List<CarBrandList> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<CarBrandList> brandlist) {
        this.brandlist = brandlist;
    }
}
