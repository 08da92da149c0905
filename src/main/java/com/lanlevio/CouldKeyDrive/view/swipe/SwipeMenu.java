/*
 * Holds one row's menu buttons in the order added; that order is also their left-to-right position
 * and the index given to the click listener.
 */
package com.lanlevio.CouldKeyDrive.view.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单, 按添加顺序从左到右排列
 */
public class SwipeMenu {
    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the list itself, so adding to it changes the menu.
        return menuItems;
    }
}
