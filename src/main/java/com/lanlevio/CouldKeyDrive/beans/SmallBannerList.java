/*
 * One carousel banner: an image address and its altMemo text.
 */
package com.lanlevio.CouldKeyDrive.beans;

public class SmallBannerList {
    private String imageUrl;
    private String altMemo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAltMemo() {
        return altMemo;
    }
}
