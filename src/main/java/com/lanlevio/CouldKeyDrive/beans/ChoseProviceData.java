/*
 * Holder for a single provinces string, which is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ChoseProviceData {
    private String provinces;

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }
}
