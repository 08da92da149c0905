/*
 * Opens AboutActivity and follows each entry with MyTab.tap, which is given the expected activity
 * class and returns the intent the tap started. page builds WebActivity from that intent and
 * checks three things: the title, the URL its WebView loaded (Contants.URL plus the page name),
 * and that this URL answers HTTP 200. The support entry must start a dial intent for the app's
 * phone number.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.main.my.about.AboutActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.about.BackActivity;
import com.lanlevio.CouldKeyDrive.activity.web.WebActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J29: the about screen's pages (about us, points rules), feedback and the support call. */
public class AboutTest extends AppTest {
    @Test
    public void pagesFeedbackAndCall() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        page(about, R.id.about_ours, "about.html", CommonUtil.getString(R.string.about_title));
        page(about, R.id.about_integral, "jifen.html", CommonUtil.getString(R.string.about_integral));
        // The feedback entry only has to start BackActivity; BackTest covers that screen.
        MyTab.tap(about, R.id.about_back, BackActivity.class);

        about.findViewById(R.id.about_phone).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI is tel: followed by the app_phone text exactly as the resource holds it.
        assertEquals("tel:" + CommonUtil.getString(R.string.app_phone), call.getDataString());
    }

    /** The link opens the web screen on the server's page, which is there. */
    private static void page(AboutActivity about, int link, String name, String title) throws Exception {
        // The web screen is built from the captured intent, since Robolectric records started
        // activities without creating them.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, MyTab.tap(about, link, WebActivity.class)).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl();
        assertEquals(Contants.URL + name, url);
        // getResponseCode sends a real request, so the page must exist on the server, not merely
        // be the URL that was loaded.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
