/*
 * Exercises the message centre against the StandIn server. readAndDeleteMessages mails a link
 * notice on top of the three notices a signed-in account already holds and checks the row order.
 * It opens a text row and the link row through their started intents, drives a left swipe with
 * synthetic touch events, and checks the server's list after the delete. refreshEmptiedAndOffline
 * empties the box through the server's delete endpoint, then drives pull gestures with the network
 * on and off. Both tests wait on asynchronous loads with waitFor instead of reading the list at
 * once.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.my.CenterActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.MessageDeatilActivity;
import com.lanlevio.CouldKeyDrive.activity.web.WebActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the message centre lists the server's notices, opens them (text or link) and deletes one by swipe. */
public class MessageTest extends AppTest {
    @Test
    public void readAndDeleteMessages() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        String link = Contants.URL + "jifen.html";
        // The notice is mailed before CenterActivity is built so that the activity's first load
        // already sees it and the list holds four rows, with this notice at position 0.
        StandIn.mail(account, "积分活动", link);
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.message_list);
        // newest first: the notice, then what registration, adding the car and binding the device wrote
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4));
        // Indexes follow the newest-first order: 0 is the mailed notice, 1 the binding notice, 2
        // the car notice and 3 the registration notice.
        assertEquals("设备绑定成功", text(list.getChildAt(1), R.id.msg_content));
        assertEquals("车辆已添加", text(list.getChildAt(2), R.id.msg_content));

        // a text notice opens the detail screen and is marked read
        assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
        // getNextStartedActivity pops the recorded intent, so the later call for the link row sees
        // only that row's intent.
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDeatilActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the captured intent, so the device number must travel in
        // its extras.
        MessageDeatilActivity shown = Robolectric.buildActivity(MessageDeatilActivity.class, detail).setup().get();
        assertTrue(text(shown.getWindow().getDecorView(), R.id.msg_detail_text).contains("设备 " + account.deviceNumber));
        // The read mark shows as the selected state of the row's title and is set asynchronously,
        // hence the wait.
        assertTrue(waitFor(() -> list.getChildAt(1).findViewById(R.id.msg_title).isSelected()));

        // a link opens the web screen on that address
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(WebActivity.class, web).setup().get().findViewById(R.id.web_webview);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertTrue(waitFor(() -> list.getChildAt(0).findViewById(R.id.msg_title).isSelected()));

        // swipe the car notice left and tap its delete button
        View row = list.getChildAt(2);
        // y is the row's vertical middle, and x starts 5 px inside the list's right edge; a 480 px
        // wide list starts at x = 475.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each take a tenth of the starting x off, reaching 0 on step 10;
        // with x = 475 they go 427.5, 380 and so on down to 0.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x - step * x / 10, y, 0));
        }
        // The up event lands at x 0, 120 ms after the down, which ends the leftward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 0, y, 0));
        // A positive scrollX means the row slid left to uncover its hidden part.
        assertTrue(row.getScrollX() > 0);
        // The row's second child holds the delete button as its first child; these casts fail if
        // that layout changes.
        View delete = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
        // The adapter count drops from four to three only once the delete reply is handled.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        // The server's list is read directly: three entries remain, and the registration notice is
        // still at index 2, which shows the car notice was the one removed.
        JSONArray left = StandIn.post(Contants.MESSAGEURL, "userId", account.userId, "page", "1", "rows", "10")
                .getJSONObject("data").getJSONArray("list");
        assertEquals(3, left.length());
        assertEquals("注册成功", left.getJSONObject(2).getString("title"));
    }

    /** A pull that finds the box emptied on the server clears the rows; with no network the spinner still stops. */
    @Test
    public void refreshEmptiedAndOffline() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.message_list);
        // With no mailed notice, the signed-in account starts with exactly three rows.
        assertTrue(waitFor(() -> list.getChildCount() == 3));
        JSONArray all = StandIn.post(Contants.MESSAGEURL, "userId", account.userId, "page", "1", "rows", "10")
                .getJSONObject("data").getJSONArray("list");
        // The loop deletes every message on the server only, so the screen keeps its three rows
        // until a pull reloads them.
        for (int i = 0; i < all.length(); i++) {
            StandIn.post(Contants.DELETEMSGURL, "userId", account.userId, "id", all.getJSONObject(i).getString("id"));
        }
        ViewGroup refresh = center.findViewById(R.id.MessageRefresh);
        pull(refresh);
        // The refresh layout's first child is treated as its spinner, and GONE marks the refresh
        // as finished.
        assertTrue(waitFor(() -> list.getChildCount() == 0 && refresh.getChildAt(0).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, center.findViewById(R.id.emptyview).getVisibility());

        // With the network off, the second pull must still stop the spinner, and this is asserted
        // at once without waiting.
        network(false);
        pull(refresh);
        assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
    }

    /** A finger drawn down the list from its top, far enough to refresh. */
    private static void pull(View refresh) {
        // The gesture is a down at y 10, then ten moves of 40 px each to y 410, then an up at 410.
        // That is a 400 px downward drag along the horizontal centre, with events 10 ms apart.
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, 10 + step * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, 410, 0));
    }

    /**
     * The found view is cast to TextView, so the id must name a TextView under the parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
