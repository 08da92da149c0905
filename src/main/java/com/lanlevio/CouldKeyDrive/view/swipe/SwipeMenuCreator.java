package com.lanlevio.CouldKeyDrive.view.swipe;

/**
 * 给 SwipeMenuListView 的每一行建菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
