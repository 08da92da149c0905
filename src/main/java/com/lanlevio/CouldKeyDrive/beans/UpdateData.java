/*
 * Latest version as a float, plus a url string.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class UpdateData {
    private float version;
    private String url;

    public float getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
