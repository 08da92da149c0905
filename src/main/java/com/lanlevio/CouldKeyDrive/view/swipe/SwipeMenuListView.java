/*
 * A ListView whose rows slide left to reveal a button strip. setAdapter wraps the caller's adapter
 * in MenuAdapter, which puts each row view into a MenuRow with the buttons laid out just past its
 * right edge. Scrolling a MenuRow horizontally brings them into view. The touch methods decide
 * once per gesture whether a drag is horizontal (the row follows it) or vertical (the list
 * scrolls). On release the row either opens fully or snaps shut. openRow records the open row, so
 * the next press closes it.
 */
package com.lanlevio.CouldKeyDrive.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 侧滑菜单列表: 向左滑一行露出该行的菜单(由 SwipeMenuCreator 生成), 点菜单按钮回调
 * OnMenuItemClickListener(行位置, 菜单, 按钮序号); 同时只开一行, 再按列表即收起.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Pixels a finger must travel before a move counts as a drag.
     */
    private int touchSlop;
    private float downX, downY;
    //0 还没判断方向, 1 横向滑菜单, 2 交给列表
    private int state;
    //本次手势只用来收起菜单
    private boolean eat;
    /**
     * touchRow is the row under this gesture's press, or null; openRow is the row whose menu is
     * fully open, or null.
     */
    private MenuRow touchRow, openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping happens here, so getAdapter returns the MenuAdapter rather than the adapter
        // passed in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeMenu() {
        if (openRow != null) {
            // Snaps shut at once, with no animation.
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 按在行内可点的子控件(如菜单按钮)上时不再判断侧滑
            state = 2;
            eat = false;
        }
        // If a child such as a menu button takes the press, this method never receives DOWN, so
        // state stays 2 and later moves go to the list.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                state = 0;
                if (openRow != null) {
                    closeMenu();
                    // The whole gesture is spent closing the menu: returning true keeps the rest
                    // of the events here, and eat makes them return early.
                    eat = true;
                    return true;
                }
                // pointToPosition gives -1 below the last row, and getChildAt then returns null,
                // so touchRow is null and no swipe starts.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof MenuRow ? (MenuRow) child : null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (eat) {
                    return true;
                }
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // The direction is decided once, and only for a row whose menu has width; a row
                // with no buttons, or one not yet laid out, never swipes.
                if (state == 0 && touchRow != null && touchRow.menuWidth() > 0) {
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        state = 1;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // CANCEL makes the list drop its pending press, click and long-press for
                        // this gesture.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        state = 2;
                    }
                }
                if (state == 1) {
                    // Dragging left makes dx negative, so -dx is the reveal: with a 120 px menu,
                    // dx -150 gives 120 and dx +30 gives 0.
                    touchRow.scrollTo((int) Math.max(0, Math.min(touchRow.menuWidth(), -dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eat) {
                    return true;
                }
                if (state == 1) {
                    state = 2;
                    // 拉出超过一半就打开, 否则收回
                    if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                        touchRow.scrollTo(touchRow.menuWidth(), 0);
                        openRow = touchRow;
                    } else {
                        touchRow.scrollTo(0, 0);
                    }
                    // Returning true keeps UP from the list, which has already had its CANCEL.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行: 左边是原适配器的行, 右边(控件外)是菜单, 横向滚动露出菜单
     */
    private class MenuRow extends ViewGroup {
        private View content;
        private LinearLayout menuView;
        private SwipeMenu menu;
        private int position;

        /**
         * A new SwipeMenu is built per row view, not per position, so the creator runs once for
         * each row the list creates and a recycled row keeps its buttons.
         */
        MenuRow(Context context, View content) {
            super(context);
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                if (item.getBackground() != 0) {
                    tv.setBackgroundResource(item.getBackground());
                }
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current position is read when the button is clicked, because
                        // getView updates it each time the row is reused.
                        closeMenu();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // 宽度还没算出(0)时按文字宽度
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                        : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
            this.content = content;
        }

        void setContent(View view) {
            removeView(content);
            content = view;
            // Index 0 keeps the content ahead of menuView, so both stay in the order that onLayout
            // and scrolling expect.
            addView(content, 0);
        }

        int menuWidth() {
            // This is the width from the last layout, so it is 0 until the row has been laid out
            // once.
            return menuView.getWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // The content gets the full row width; a positive height in its layout params is used
            // exactly, and otherwise it picks its own height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The menu picks its own width but matches the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            // The menu starts at x = w, outside the row, so scrollX equal to its width shows the
            // whole strip.
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
        }
    }

    /**
     * 把原适配器的每行包进 MenuRow; 数据变化的通知直接走原适配器
     */
    private class MenuAdapter extends BaseAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // Passing the recycled row's old content lets the wrapped adapter reuse its own view;
            // the view types it reports keep that content the right kind.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(getContext(), content);
            } else if (row.content != content) {
                row.setContent(content);
            }
            if (row == openRow) {
                // A reused row is reset to closed, so it can no longer be the open one.
                openRow = null;
            }
            row.scrollTo(0, 0);
            row.position = position;
            return row;
        }
    }
}
