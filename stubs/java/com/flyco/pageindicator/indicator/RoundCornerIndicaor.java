// Stand-in for FlycoPageIndicator (com.flyco.pageindicator), written for this project.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** 页面指示器：每页一个圆点，当前页实心，其余描边，跟随 ViewPager */
public class RoundCornerIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float size, gap;
    private ViewPager vp;
    private int count, current;

    /**
     * Only page selection moves the filled dot here; FlycoPageIndicator also follows scrolling, so
     * the dot slides during a swipe unless snap is set.
     */
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = count == 0 ? 0 : position % count;
            invalidate();
        }
    };

    public RoundCornerIndicaor(Context context) {
        this(context, null, 0);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes are ignored here, so dot size, gap and the white colour are fixed;
     * FlycoPageIndicator reads them from its XML attributes.
     */
    public RoundCornerIndicaor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        size = 6 * density;
        gap = 6 * density;
        paint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager vp, int realCount) {
        if (this.vp != null) {
            this.vp.removeOnPageChangeListener(listener);
        }
        this.vp = vp;
        count = realCount;
        current = realCount == 0 ? 0 : vp.getCurrentItem() % realCount;
        vp.addOnPageChangeListener(listener);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(count * size + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(size) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - (count * size + Math.max(0, count - 1) * gap)) / 2f;
        float top = (getHeight() - size) / 2f;
        paint.setColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            float x = left + i * (size + gap);
            rect.set(x, top, x + size, top + size);
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRoundRect(rect, size / 2, size / 2, paint);
        }
    }
}
