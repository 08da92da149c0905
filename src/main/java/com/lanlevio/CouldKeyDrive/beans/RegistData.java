/*
 * Holds the SMS code string carried by the verification-code response.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class RegistData {
    private String smsCode;

    public String getSmsCode() {
        return smsCode;
    }
}
