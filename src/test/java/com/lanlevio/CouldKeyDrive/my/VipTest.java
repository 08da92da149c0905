/*
 * Drives the VIP centre through Robolectric against the StandIn server. One test buys a card while
 * payment stays unpaid, then checks that the expiry text, the server's VIP date call and the
 * recharge history all stay empty. The other test calls StandIn.setPaid(true) before the click,
 * then checks the new expiry on the centre, on the My tab behind it and as a single history row.
 * Both tests wait for the list to hold three cards before clicking. The two private helpers read a
 * TextView's text from a view tree, using the window's decor view to reach views anywhere on a
 * screen.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.vip.ReHistoryActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.vip.VipCenterActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28: the VIP centre's cards, a purchase the billing stand-in leaves unpaid, a paid one, the history. */
public class VipTest extends AppTest {
    @Test
    public void unpaidPurchaseConfirmsNothing() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // Clearing the static StaticModel.VIPDATE before the screen is built makes the header
        // start from the no-VIP text checked below, whatever value the field held before.
        StaticModel.VIPDATE = "";
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        ListView cards = vip.findViewById(R.id.vip_center_listview);
        // waitFor polls until the adapter has laid out all three cards; getChildAt would return
        // null before that.
        assertTrue(waitFor(() -> cards.getChildCount() == 3));
        assertEquals("1年VIP", text(cards.getChildAt(0), R.id.vip_type_name));
        assertEquals("199元", text(cards.getChildAt(0), R.id.vip_type_price));
        assertEquals("尚未开通VIP", text(decor(vip), R.id.vip_center_date));

        // Position 0 is the one-year card checked above; with payment not set to paid, the click
        // ends in the vip_pay_fail toast.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        assertTrue(waitFor(() -> CommonUtil.getString(R.string.vip_pay_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("尚未开通VIP", text(decor(vip), R.id.vip_center_date));
        // Asks the server directly, so the failed purchase is checked beyond what the screen
        // shows.
        assertEquals(0, StandIn.post(Contants.VIPDATEURL, "userId", account.userId, "carId", account.carId).getInt("code"));
        // The title's right text opens the recharge history; with no purchase made, its empty view
        // becomes visible.
        ReHistoryActivity history = MyTab.follow(vip, R.id.title_right_text, ReHistoryActivity.class);
        assertTrue(waitFor(() -> history.findViewById(R.id.empty_rehistory).getVisibility() == View.VISIBLE));
    }

    @Test
    public void paidPurchaseExtendsVip() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = MyTab.open();
        // Opening the centre from the My tab keeps MainActivity alive, so the check on vip_date
        // below has a screen to receive the new date.
        VipCenterActivity vip = MyTab.follow(main, R.id.vip_layout, VipCenterActivity.class);
        ListView cards = vip.findViewById(R.id.vip_center_listview);
        assertTrue(waitFor(() -> cards.getChildCount() == 3));
        // Paid is switched on only after the cards have loaded, and is reset in finally so a
        // failed assertion cannot leave it on for later tests.
        StandIn.setPaid(true);
        try {
            // Position 1 is the two-year card, which the history row below shows as 2年/369元.
            cards.performItemClick(cards.getChildAt(1), 1, 1);
            assertTrue(waitFor(() -> text(decor(vip), R.id.vip_center_date).endsWith("到期")));
        } finally {
            StandIn.setPaid(false);
        }
        // The expected expiry is exactly two years after today in yyyy-MM-dd form, the same string
        // the history row's date must equal.
        String expiry = LocalDate.now().plusYears(2).toString();
        assertEquals(expiry + "到期", text(decor(vip), R.id.vip_center_date));
        // the My tab behind takes the new date from the broadcast
        assertTrue(waitFor(() -> (expiry + "到期").equals(text(decor(main), R.id.vip_date))));
        // After the broadcast, the My tab's vip_tag view is in its selected state.
        assertTrue(main.findViewById(R.id.vip_tag).isSelected());

        // Exactly one row is expected, for the single paid purchase made in this test.
        ListView rows = MyTab.follow(vip, R.id.title_right_text, ReHistoryActivity.class).findViewById(R.id.rehistory_listview);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        assertEquals("2年/369元", text(rows.getChildAt(0), R.id.rehistory_list_type));
        assertEquals(account.deviceNumber, text(rows.getChildAt(0), R.id.rehistory_list_num));
        assertEquals(expiry, text(rows.getChildAt(0), R.id.rehistory_list_date));
    }

    private static View decor(Activity activity) {
        // Lookups go through the decor view so that text() can reach header views that sit outside
        // any list row.
        return activity.getWindow().getDecorView();
    }

    private static String text(View parent, int id) {
        // The cast is unchecked: an id that is missing from the tree, or that is not a TextView,
        // fails the test with an exception.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
