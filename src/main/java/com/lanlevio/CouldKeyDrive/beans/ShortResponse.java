/*
 * Holder for a list of ShortData entries named urls; it is null until setUrls is called.
 */
package com.lanlevio.CouldKeyDrive.beans;

import java.util.List;

public class ShortResponse {
    private List<ShortData> urls;

    public List<ShortData> getUrls() {
        return urls;
    }

    public void setUrls(List<ShortData> urls) {
        this.urls = urls;
    }
}
