/*
 * Holder for one entry with a boolean result and a url_short string. result is false and url_short
 * is null until set.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class ShortData {
    private boolean result;
    private String url_short;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUrl_short(String url_short) {
        this.url_short = url_short;
    }

    public String getUrl_short() {
        return url_short;
    }
}
