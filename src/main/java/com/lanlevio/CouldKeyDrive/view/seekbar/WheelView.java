/*
 * A vertical picker whose middle row is the selection, with offset rows visible above and below
 * it. setItems builds one TextView per item plus offset blank rows at each end, and onMeasure
 * fixes the window at 2*offset+1 rows. onScrollChanged turns each scroll position into a row
 * index, which select recolors and reports. When the finger lifts, alignTask waits for the fling
 * to stop and then snaps to a whole row. setOffset only takes effect at the next setItems, because
 * that call builds the padding rows.
 */
package com.lanlevio.CouldKeyDrive.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 中间一行为选中项, 上下各显示 offset 行. 选中序号(selectedIndex)从 offset 起算,
 * 即条目序号加 offset; 选中项变化(滚动或 setSeletion)时回调 onSelected(selectedIndex, 条目).
 */
public class WheelView extends ScrollView {
    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int itemHeight;
    /**
     * Child index in views, kept in offset..offset+items.size()-1 once items exist; the item is
     * items.get(selectedIndex - offset).
     */
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;
    /**
     * -1 while no alignment check is pending; otherwise the scroll Y read at the previous 50 ms
     * check.
     */
    private int lastScrollY = -1;
    //手指离开后等滚动停下再对齐到一行
    private Runnable alignTask = new Runnable() {
        @Override
        public void run() {
            // Two equal reads 50 ms apart mean scrolling has stopped.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                lastScrollY = -1;
                // Puts the selected row in the middle: with offset 1, selectedIndex 3 and 80 px
                // rows, scroll Y is 160.
                smoothScrollTo(0, (selectedIndex - offset) * itemHeight);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp in pixels, for example 80 px at density 2; this is each row's exact height and the
        // snap step.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // 3 items with offset 1 give 5 rows; k runs from -1 to 3 and only k 0..2 get text.
        for (int i = 0; i < items.size() + offset * 2; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            int k = i - offset;
            tv.setText(k >= 0 && k < items.size() ? items.get(k) : "");
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Selects the first item without calling the listener.
        selectedIndex = offset;
        refreshColor();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * 选中第 position 个条目(从0起), 并按 position+offset 回调 onSelected
     */
    public void setSeletion(final int position) {
        select(position + offset);
        post(new Runnable() {
            @Override
            public void run() {
                // The scroll this causes makes onScrollChanged compute the same index, so select
                // does not run a second time.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    private void select(int index) {
        selectedIndex = index;
        refreshColor();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex - offset));
        }
    }

    private void refreshColor() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(getResources()
                    .getColor(i == selectedIndex ? R.color.widget_select : R.color.widget_hint));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent: offset 1 with 80 px rows always measures 240 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) {
            return;
        }
        // Rounds to the nearest row: t 130 with 80 px rows gives 2, plus offset 1 gives 3.
        int index = Math.round((float) t / itemHeight) + offset;
        // Clamps overscroll to the first and last items.
        index = Math.max(offset, Math.min(offset + items.size() - 1, index));
        // Fires only on a change, so the listener is called once per row crossed, not once per
        // pixel.
        if (index != selectedIndex) {
            select(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Drops any pending check so only one poll chain runs; the fling goes on after the
            // lift, which is why the code waits.
            removeCallbacks(alignTask);
            lastScrollY = getScrollY();
            postDelayed(alignTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
