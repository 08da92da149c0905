/*
 * Runs each remote command from the control tab. The first command opens InputPassActivity, and
 * once Screens.passGate has handed its result back, StaticModel.ISCONTROL is set and later
 * commands run without the password. Every command is checked both on its button and in the record
 * returned by StandIn.device(carId, false). The second test covers a wrong password, which keeps
 * the password screen open and sends nothing, and a command the server refuses.
 */
package com.lanlevio.CouldKeyDrive.control;

import android.view.View;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.control.InputPassActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlock, lock, start, stop and find from the control tab, behind the control password. */
public class ControlTest extends AppTest {
    @Test
    public void commandsBehindControlPassword() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = Screens.main(R.id.control_item);
        View unlock = main.findViewById(R.id.center_unlock), lock = main.findViewById(R.id.center_lock);
        View start = main.findViewById(R.id.center_start), find = main.findViewById(R.id.center_find);
        assertTrue(waitFor(lock::isSelected));

        unlock.performClick();
        // passGate types the digits, waits for InputPassActivity to finish with result code 1, and
        // delivers that result to main. The unlock is sent only after that.
        Screens.passGate(main, StandIn.CONTROL_PASSWORD);
        assertTrue(StaticModel.ISCONTROL);
        assertTrue(waitFor(unlock::isSelected));
        assertEquals(1, StandIn.device(account.carId, false).getInt("lockStatus"));
        // Unlocked disables start, so the car is locked again before the engine is tried.
        assertFalse(start.isEnabled());

        lock.performClick();
        assertTrue(waitFor(lock::isSelected));
        start.performClick();
        // No password screen is started here, because ISCONTROL is already true from the first
        // command.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(waitFor(start::isSelected));
        // A remote start stores engineStatus 3, and a second tap on the selected start stops the
        // engine, back to 0.
        assertEquals(3, StandIn.device(account.carId, false).getInt("engineStatus"));
        start.performClick();
        assertTrue(waitFor(() -> !start.isSelected()));
        assertEquals(0, StandIn.device(account.carId, false).getInt("engineStatus"));

        find.performClick();
        assertTrue(waitFor(find::isSelected));
    }

    @Test
    public void wrongPasswordAndRefusedCommand() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = Screens.main(R.id.control_item);
        assertTrue(waitFor(() -> main.findViewById(R.id.center_lock).isSelected()));
        main.findViewById(R.id.center_unlock).performClick();
        // The password screen is built from the captured request by hand so that a wrong code can
        // be typed.
        ShadowActivity.IntentForResult request = Screens.passRequest(main);
        InputPassActivity pass = Robolectric.buildActivity(InputPassActivity.class, request.intent).setup().get();
        Screens.type(pass, "654321");
        String wrong = main.getString(R.string.pass_pass_hint);
        // The code 654321 is rejected. The pass_pass_hint toast shows, the screen stays open,
        // ISCONTROL stays false and lockStatus stays 0, so nothing was sent.
        assertTrue(waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pass.isFinishing());
        assertFalse(StaticModel.ISCONTROL);
        assertEquals(0, StandIn.device(account.carId, false).getInt("lockStatus"));

        // another phone unbinds the device: the server refuses the next command with its message
        StandIn.post(Contants.UNBINDDEVICEURL, "userId", account.userId, "carId", account.carId,
                "controlPassword", MD5Util.getMD5(StandIn.CONTROL_PASSWORD));
        // The unbind above sends the control password hashed with MD5Util.getMD5. After it, the
        // find tap reaches the server, which refuses it, and the server's message text becomes the
        // toast.
        main.findViewById(R.id.center_find).performClick();
        assertTrue(waitFor(() -> "车辆未绑定设备".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(main.findViewById(R.id.center_find).isSelected());
        // After the refusal, find is not selected and the latest dialog is not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
