/*
 * Head image file name only; unlike most responses it has no code or msg.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class HeadimgDataResponse {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
