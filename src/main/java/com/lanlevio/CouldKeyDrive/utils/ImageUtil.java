/*
 * Builds Universal Image Loader display options: head images get memory and disk caching with no
 * placeholders, and list and ad images share one configuration with the app icon as placeholder.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.graphics.Bitmap;

import com.lanlevio.CouldKeyDrive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示参数
 */
public class ImageUtil {

    /**
     * 头像：不设占位图，加载前和失败时露出控件背景（男/女默认头像）
     */
    public static DisplayImageOptions HeadOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 列表图（品牌、车型、资讯），占位用应用图标
     */
    public static DisplayImageOptions ListOption() {
        return iconOption();
    }

    /**
     * 广告轮播图，占位用应用图标
     */
    public static DisplayImageOptions AdOption() {
        return iconOption();
    }

    /**
     * Each call builds a new options object; RGB_565 stores two bytes per pixel instead of four
     * and drops transparency.
     */
    private static DisplayImageOptions iconOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon)
                .showImageForEmptyUri(R.mipmap.icon)
                .showImageOnFail(R.mipmap.icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
