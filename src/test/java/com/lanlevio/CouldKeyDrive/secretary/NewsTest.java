package com.lanlevio.CouldKeyDrive.secretary;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.web.WebSmallActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.view.banner.SimpleImageBanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static com.lanlevio.CouldKeyDrive.secretary.Secretary.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secretary tab's news and banners, an article, paging to the end, the cache when offline. */
public class NewsTest extends AppTest {
    @Test
    public void newsBannersArticleAndPaging() throws Exception {
        Secretary.signedIn();
        MainActivity main = Secretary.openTab();
        ListView news = list(main);
        // header at 0: row 1 is the newest item of the stand-in's news
        news.performItemClick(null, 1, 1);
        WebSmallActivity article = Secretary.open(Secretary.started(main, WebSmallActivity.class), WebSmallActivity.class);
        assertEquals("长途自驾前的检查", Secretary.text(article, R.id.title_text));
        assertEquals(Contants.SMBANNERURL + "11",
                shadowOf((WebView) article.findViewById(R.id.web_webview)).getLastLoadedUrl());

        ViewPager banners = ((SimpleImageBanner) main.findViewById(R.id.banner)).getViewPager();
        assertEquals(3, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent banner = Secretary.started(main, WebSmallActivity.class);
        assertEquals(Contants.YZX + "/front/queryNewsInfoByIdForDetail.shtml?newsId=11", banner.getStringExtra("data"));

        // a scroll to the footer with no network asks for nothing, and the next one asks for page 2 again
        network(false);
        scrollToEnd(news);
        network(true);
        // scrolled to the footer: the second page brings the last 2 items, the next scroll shows "no more"
        scrollToEnd(news);
        assertTrue(waitFor(() -> news.getCount() == 14));
        View footer = news.getAdapter().getView(13, null, news);
        assertEquals(View.GONE, footer.getVisibility());
        scrollToEnd(news);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(14, news.getCount());
    }

    /** The network gone when the tab opens: no request is sent (HttpModelImpl's no-network path), the cache shows. */
    @Test
    public void offlineShowsCache() throws Exception {
        Secretary.signedIn();
        Secretary.openTab();
        MainActivity main = Secretary.openMain();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        main.findViewById(R.id.smallmi_item).performClick();
        waitFor(() -> true);
        assertEquals("当前无网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list(main).getCount());
        assertEquals(3, ((SimpleImageBanner) main.findViewById(R.id.banner)).getViewPager().getAdapter().getCount());
        assertFalse(Secretary.spinning(main));
        // a cached row opens its article
        list(main).performItemClick(null, 1, 1);
        Secretary.started(main, WebSmallActivity.class);
    }

    /** What a user's scroll to the end does: the footer comes into view and the list comes to rest. */
    private static void scrollToEnd(ListView news) throws Exception {
        news.setSelection(news.getCount() - 1);
        assertTrue(waitFor(() -> news.getLastVisiblePosition() == news.getCount() - 1));
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(news)).onScrollStateChanged(news,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
