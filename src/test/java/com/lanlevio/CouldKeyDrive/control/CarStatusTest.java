/*
 * Checks that the control tab's buttons follow status changes made on the server through
 * StandIn.post and StandIn.device, with no tap on the tab. Each test signs in and opens
 * MainActivity on the control tab through Screens.main. It then waits for the lock button to be
 * selected, because the buttons reflect nothing until the first status read has arrived. Checks on
 * state that arrives later go through waitFor, while checks made right after a wait read the views
 * directly.
 */
package com.lanlevio.CouldKeyDrive.control;

import android.view.View;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The control tab follows the lock and engine status the server reports (lock 0/1, engine 0/3/5). */
public class CarStatusTest extends AppTest {
    @Test
    public void followsLockAndEngineStatus() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = Screens.main(R.id.control_item);
        View unlock = main.findViewById(R.id.center_unlock), lock = main.findViewById(R.id.center_lock);
        View start = main.findViewById(R.id.center_start), order = main.findViewById(R.id.center_order);
        View find = main.findViewById(R.id.center_find);
        // A freshly signed-in car shows locked with the engine off, and in that state order, find
        // and start are all enabled.
        assertTrue(waitFor(lock::isSelected));
        assertTrue(order.isEnabled() && find.isEnabled() && start.isEnabled() && !start.isSelected());

        // the car is driven by another phone: each change shows on the tab without a tap
        StandIn.post(Contants.OPENCARURL, "userId", account.userId, "carId", account.carId);
        assertTrue(waitFor(unlock::isSelected));
        // While the car is unlocked (lock 1), start, order and find are all disabled and lock
        // loses its selection.
        assertFalse(lock.isSelected() || start.isEnabled() || order.isEnabled() || find.isEnabled());

        // CLOSESTARTCARURL locks the car again, which is why lock shows as selected after the
        // start that follows it.
        StandIn.post(Contants.CLOSESTARTCARURL, "userId", account.userId, "carId", account.carId);
        StandIn.post(Contants.STARTCARURL, "userId", account.userId, "carId", account.carId);
        assertTrue(waitFor(() -> lock.isSelected() && start.isSelected()));
        // While the engine runs, order stays disabled even though the car is locked.
        assertFalse(unlock.isSelected() || order.isEnabled());

        StandIn.post(Contants.STOPCARURL, "userId", account.userId, "carId", account.carId);
        // Stopping the engine clears start's selection and enables order again.
        assertTrue(waitFor(() -> !start.isSelected() && order.isEnabled()));
    }

    @Test
    public void keyStartedEngineIsNotStoppedRemotely() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = Screens.main(R.id.control_item);
        View start = main.findViewById(R.id.center_start);
        assertTrue(waitFor(() -> main.findViewById(R.id.center_lock).isSelected()));
        // StandIn.device with true starts the engine on the device's side, the case the test name
        // calls a key start. The tab then selects start and toasts control_unlocking_hint.
        StandIn.device(account.carId, true);
        String unlocking = main.getString(R.string.control_unlocking_hint);
        assertTrue(waitFor(() -> start.isSelected() && unlocking.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(main.findViewById(R.id.center_order).isEnabled());

        // The reset leaves only the toast caused by the tap below to be checked.
        ShadowToast.reset();
        start.performClick();
        assertEquals(unlocking, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // Tapping start on this engine gives the same hint, opens no password screen, and leaves
        // engineStatus at 5 rather than stopping it.
        assertEquals(5, StandIn.device(account.carId, false).getInt("engineStatus"));
    }
}
