// Stand-in for FlycoBanner 1.x (com.flyco.banner), written for this project.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 图片轮播：ViewPager 放页面，每隔几秒翻到下一页，点页面回调 OnItemClickL */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    /**
     * Both the first delay and the period are fixed at five seconds here; FlycoBanner lets
     * setDelay and setPeriod change them.
     */
    private static final long DELAY = 5000;

    protected Context context;
    protected DisplayMetrics dm;
    protected List<E> list = new ArrayList<>();
    private final ViewPager vp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickL onItemClickL;
    private View indicator;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = list.size();
            if (count > 1) {
                vp.setCurrentItem((vp.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();
        vp = new ViewPager(context);
        addView(vp, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
            }
        });
    }

    public abstract View onCreateItemView(int position);

    /** 可返回 null：没有自带的指示器 */
    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    /**
     * This stub has no title bar and never calls this method; FlycoBanner calls it with its title
     * view when a page is selected.
     */
    public void onTitleSlect(TextView tv, int position) {
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        this.list = list;
        return (T) this;
    }

    /** 设置页面并开始自动翻页 */
    public void startScroll() {
        if (indicator == null) {
            indicator = onCreateIndicator();
            if (indicator != null) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.addRule(CENTER_HORIZONTAL);
                addView(indicator, lp);
            }
        }
        vp.setAdapter(new BannerAdapter());
        setCurrentIndicator(0);
        handler.removeCallbacks(next);
        handler.postDelayed(next, DELAY);
    }

    public ViewPager getViewPager() {
        return vp;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = onCreateItemView(position);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }
}
