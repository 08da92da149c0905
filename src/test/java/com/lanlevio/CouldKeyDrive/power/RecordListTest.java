/*
 * Creates two speed-test records on the StandIn server, then opens the record list the way the
 * test screen does, by clicking its title's right text and building the intent that click started.
 * Rows are deleted through each row's swipe menu. Newest records come first, so deleting row 0
 * leaves the older record, which is confirmed both on screen and by asking RECORDURL directly. A
 * final delete of a record already removed on the server shows the server's message and keeps the
 * row. The helpers reach the delete item by child position and read a TextView in a row.
 */
package com.lanlevio.CouldKeyDrive.power;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.power.RecordListActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.SpelllActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The own speed-test records, opened from the test screen, and deleting them by the swipe menu. */
public class RecordListTest extends AppTest {
    @Test
    public void listAndDeleteRecords() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // Only the first record's startTime is kept, to identify the record that survives after
        // the newer one is deleted.
        String first = Records.add(account, "2024-05-01 08:00:00", "2024-05-01 08:30:00", "西湖", "灵隐寺")
                .getJSONObject("data").getString("startTime");
        Records.add(account, "2024-05-02 09:00:00", "2024-05-02 09:20:00", "断桥", "雷峰塔");
        SpelllActivity spell = Robolectric.buildActivity(SpelllActivity.class).setup().get();
        spell.findViewById(R.id.title_right_text).performClick();
        // Records.next waits until the click has started an activity; the list screen is then
        // built from that intent.
        RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class, Records.next(spell)).setup().get();
        ListView list = activity.findViewById(R.id.record_listview);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // Row 0 is the record added second, so newer records come first; its span from 09:00 to
        // 09:20 shows as 00:20:00.
        assertEquals("起点：断桥", text(list, 0, R.id.record_item_start));
        assertEquals("总用时：00:20:00", text(list, 0, R.id.record_item_alltime));
        assertEquals("时间：2024-05-01 08:00:00 - 2024-05-01 08:30:00", text(list, 1, R.id.record_item_time));

        // Deletes row 0, the newer record, which leaves only the older one on the list.
        delete(list, 0);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("终点：灵隐寺", text(list, 0, R.id.record_item_end));
        // Reads the server's list directly, so the delete is checked beyond the screen.
        JSONArray left = StandIn.post(Contants.RECORDURL, "userId", account.userId).getJSONObject("data").getJSONArray("list");
        assertEquals(1, left.length());
        assertEquals(first, left.getJSONObject(0).getString("startTime"));

        // a record already gone on the server stays listed, with the server's message
        StandIn.post(Contants.DELETERECCORDURL, "userId", account.userId, "recordId", left.getJSONObject(0).getString("id"));
        delete(list, 0);
        assertTrue(waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The child count is read right after the toast appears; a row removed on the error answer
        // would make it 0.
        assertEquals(1, list.getChildCount());
    }

    /** Taps the swipe menu's delete item of a row. */
    private static void delete(ListView list, int row) {
        // Each row's second child holds the swipe menu, and that menu's first child is the delete
        // item; the text check below fails at once if this layout changes.
        TextView item = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(0);
        assertEquals("删除", item.getText().toString());
        item.performClick();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
