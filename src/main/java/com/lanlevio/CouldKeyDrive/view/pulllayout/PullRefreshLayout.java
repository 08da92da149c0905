/*
 * Intercepts a downward pull that starts with the content at its top, then moves the content by
 * half the finger distance to reveal a spinner. On release, setRefreshing either holds the content
 * one spinner height down and notifies the listener, or snaps it back.
 */
package com.lanlevio.CouldKeyDrive.view.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新: 内容(布局里的子控件)已在顶部时下拉, 拉过转圈高度松手即进入刷新并回调 OnRefreshListener,
 * setRefreshing(false) 结束刷新.
 */
public class PullRefreshLayout extends FrameLayout {
    private ProgressBar progress;
    private OnRefreshListener listener;
    /**
     * refreshing blocks new drags while a refresh runs; dragging is set once a pull is recognized
     * and cleared on the next down event or on release.
     */
    private boolean refreshing, dragging;
    private float downY;
    private int touchSlop, spinnerSize;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerSize = (int) (48 * getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        // Added in the constructor, before any children from layout XML, so it is drawn beneath
        // the content and appears as the content shifts down.
        addView(progress, new LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * 只有一种转圈样式, 参数不影响显示
     */
    public void setRefreshStyle(int style) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        View target = getTarget();
        if (target != null) {
            // While refreshing, the content is held exactly one spinner height down so the spinner
            // stays visible; ending the refresh resets it to 0.
            target.setTranslationY(refreshing ? spinnerSize : 0);
        }
    }

    /**
     * Returns the first child other than the spinner, so only one content child is handled.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture only for a downward move beyond touch slop, while idle
                // and while the content cannot scroll up, that is, while it is at its top.
                if (!refreshing && target != null && ev.getY() - downY > touchSlop
                        && !target.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging && target != null) {
                    // 拉动距离减半, 显得有阻力
                    float offset = Math.max(0, (ev.getY() - downY) / 2);
                    target.setTranslationY(offset);
                    progress.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && target != null) {
                    dragging = false;
                    // Release is judged on the halved distance: at density 3, spinnerSize is
                    // 144px, so a 300px pull (offset 150) starts a refresh and a 200px pull
                    // (offset 100) snaps back.
                    if (target.getTranslationY() >= spinnerSize) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
