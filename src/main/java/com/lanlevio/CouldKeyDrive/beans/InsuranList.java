/*
 * One insurance entry: company name, insurance time and telephone, all strings with getters only.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class InsuranList {
    private String companyName;
    private String insuranceTime;
    private String telephone;

    public String getCompanyName() {
        return companyName;
    }

    public String getInsuranceTime() {
        return insuranceTime;
    }

    public String getTelephone() {
        return telephone;
    }
}
