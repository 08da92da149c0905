/*
 * Caches a list item's child views in a SparseArray stored on the item under a keyed tag, so
 * repeated lookups of a found id skip findViewById.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.util.SparseArray;
import android.view.View;

import com.lanlevio.CouldKeyDrive.R;

/**
 * 列表条目的子控件缓存，缓存挂在条目的 R.id.core_view_holder 标签上（普通 tag 留给调用者）
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewById(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(R.id.core_view_holder);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(R.id.core_view_holder, viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result is stored too but reads back as null, so an id missing from the item is
        // searched for again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
