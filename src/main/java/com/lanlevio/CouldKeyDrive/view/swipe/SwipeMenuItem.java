/*
 * A plain value holder for one menu button; a row reads these values only when it is built, so
 * later changes to an item don't reach rows that already exist.
 */
package com.lanlevio.CouldKeyDrive.view.swipe;

import android.content.Context;

/**
 * 侧滑菜单里的一个按钮
 */
public class SwipeMenuItem {
    private Context context;
    private String title;
    private int titleSize = 16;
    /**
     * A color value passed to setTextColor, not a resource id; left at 0 it is fully transparent.
     */
    private int titleColor;
    //背景资源id(颜色或图片)
    private int background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** 字号, 单位 sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * 0 means no background; the row then leaves the button's background unset.
     */
    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    /** 宽度, 单位 px */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * A value of 0 or less makes the button wrap its title.
     */
    public int getWidth() {
        return width;
    }
}
