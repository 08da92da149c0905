/*
 * Books a timed start through OrderTimeDialog once the control password has passed, and reads the
 * booked minutes back from the device record's orderMinutes. A second booking, confirmed after the
 * engine has already been started through STARTCARURL, is refused and the server's message is
 * shown. minutesToStart reads that field and rethrows any failure unchecked so it can run inside
 * waitFor.
 */
package com.lanlevio.CouldKeyDrive.control;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.dialog.OrderTimeDialog;
import com.lanlevio.CouldKeyDrive.view.seekbar.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a timed remote start from the control tab's order button. */
public class OrderTest extends AppTest {
    @Test
    public void bookTimedStart() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = Screens.main(R.id.control_item);
        assertTrue(waitFor(() -> main.findViewById(R.id.center_lock).isSelected()));
        main.findViewById(R.id.center_order).performClick();
        Screens.passGate(main, StandIn.CONTROL_PASSWORD);

        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order instanceof OrderTimeDialog && order.isShowing());
        // Idling the main looper lets the WheelView lay out its rows, so getHeight returns real
        // sizes before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = order.findViewById(R.id.ordertime_bar);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        assertEquals("30分钟后", ((TextView) rows.getChildAt(5)).getText().toString());
        // The row at index 5 holds the 30-minute label. Scrolling down by four times the first
        // row's height selects it, as the 30 asserted below confirms.
        wheel.scrollTo(0, 4 * rows.getChildAt(0).getHeight());
        order.findViewById(R.id.hint_btn).performClick();
        // The order dialog closes on confirm before the booking is stored, so the stored value is
        // waited for.
        assertFalse(order.isShowing());
        assertTrue(waitFor(() -> minutesToStart(account) > 0));
        assertEquals(30, minutesToStart(account));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        // Booking does not start the engine now: engineStatus stays 0 and no toast appears.
        assertEquals(0, StandIn.device(account.carId, false).getInt("engineStatus"));

        // a second booking while another phone has just started the engine is refused by the server
        main.findViewById(R.id.center_order).performClick();
        order = ShadowDialog.getLatestDialog();
        assertTrue(order instanceof OrderTimeDialog && order.isShowing());
        // The engine starts between opening the dialog and confirming it, so the booking reaches a
        // running engine.
        StandIn.post(Contants.STARTCARURL, "userId", account.userId, "carId", account.carId);
        order.findViewById(R.id.hint_btn).performClick();
        // The dialog shown right after the confirm is captured so the test can check that it
        // closes once the refusal arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> "发动机已在运行".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitFor(() -> !loading.isShowing()));
    }

    private static long minutesToStart(StandIn.Account account) {
        try {
            return StandIn.device(account.carId, false).getLong("orderMinutes");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
