/*
 * Carousel response wrapping a SmallBannerData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 轮播
 */
public class SmallBannerResponse extends BaseResponse {
    private SmallBannerData data;

    public SmallBannerData getData() {
        return data;
    }
}
