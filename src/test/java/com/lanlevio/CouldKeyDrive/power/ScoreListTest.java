/*
 * Adds eleven equal records over one drive window, opens the ranking from the mode chooser, and
 * checks that the first page holds ten entries topped by a 36 km/h record. A drag built from raw
 * MotionEvents then scrolls the list to its end. That must load a second page without jumping back
 * to the top. The text helper reads a TextView in a visible row.
 */
package com.lanlevio.CouldKeyDrive.power;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.power.ChoseSpellActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.ScoreListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speed ranking, opened from the mode chooser, ten a page, the next page when scrolled to the end. */
public class ScoreListTest extends AppTest {
    @Test
    public void rankingPagesOnScroll() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // drive returns a window the car has already driven, so each record over it covers 0.02 km
        // at 36.0 km/h.
        String[] window = Records.drive(account);
        // Eleven records is one more than a page of ten, so the ranking has something to page
        // into.
        for (int i = 0; i < 11; i++) {
            Records.add(account, window[0], window[1], "A", "B");
        }
        ChoseSpellActivity chose = Robolectric.buildActivity(ChoseSpellActivity.class).setup().get();
        chose.findViewById(R.id.title_right_text).performClick();
        ScoreListActivity activity = Robolectric.buildActivity(ScoreListActivity.class, Records.next(chose)).setup().get();
        ListView list = activity.findViewById(R.id.score_listview);
        // getCount follows the adapter's rows and getChildCount the laid-out views; both must be
        // ready before row 0 is read.
        assertTrue(waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0));
        assertEquals("NO.1", text(list, 0, R.id.score_item_num));
        // the stand-in car drives 36 km/h, so the records driven above are among the fastest
        assertEquals("平均速度：36.0", text(list, 0, R.id.score_item_ava));

        // All events share downTime t. Each of the 30 moves shifts 100 px upward every 10 ms, so
        // the drag covers 3000 px and ends at t + 1000, enough to reach the list's end.
        long t = SystemClock.uptimeMillis();
        // y starts 5 px above the bottom edge so that the down event lands inside the list.
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 3000, 0));
        assertTrue(waitFor(() -> list.getCount() > 10));
        // the list stays where the scroll left it
        assertTrue(list.getFirstVisiblePosition() > 0);
        // A count of at most 20 means exactly one further page of ten was loaded.
        assertTrue(list.getCount() <= 20);
        // Row 10 may be off screen, so it is built through the adapter instead of read from the
        // children; it must be ranked NO.11.
        assertEquals("NO.11", ((TextView) list.getAdapter().getView(10, null, list).findViewById(R.id.score_item_num)).getText().toString());
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
