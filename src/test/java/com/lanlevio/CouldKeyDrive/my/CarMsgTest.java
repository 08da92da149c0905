/*
 * Opens the car data screen from the my tab, checks each field against the signed-in account, and
 * then unbinds the device. The unbind passes through InputPassActivity, whose result intent is fed
 * back to CarMsgActivity twice: once to cancel the confirm dialog and once to accept it.
 * MyTab.profile shows after each step whether the device is still bound. After a successful
 * unbind, the app starts LoginActivity.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeCarNumActivity;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.control.InputPassActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.CarMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the car data screen, and unbinding the device behind the control password and a confirm. */
public class CarMsgTest extends AppTest {
    @Test
    public void carDataAndUnbind() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = MyTab.open();
        CarMsgActivity car = MyTab.follow(main, R.id.carmsg_layout, CarMsgActivity.class);
        // City, engine number and chassis number are fixed values expected for the account from
        // StandIn.signedIn. The device number and brand come from the account and its profile.
        assertEquals("杭州", text(car, R.id.carmsg_city));
        assertEquals("EN12345", text(car, R.id.carmsg_ennum));
        assertEquals("VIN1234567", text(car, R.id.carmsg_chassisnum));
        assertEquals(account.deviceNumber, text(car, R.id.carmsg_drivenum));
        assertEquals(MyTab.profile(account).getString("carType"), text(car, R.id.carmsg_carbrand));
        // no plate yet: tapping it opens the plate editor
        MyTab.tap(car, R.id.carmsg_carnum, ChangeCarNumActivity.class);

        // The unbind entry starts the password screen for a result, which is built by hand here so
        // the digits can be typed.
        Intent passIntent = MyTab.tap(car, R.id.carmsg_undriver, InputPassActivity.class);
        InputPassActivity pass = Robolectric.buildActivity(InputPassActivity.class, passIntent).setup().get();
        for (char digit : StandIn.CONTROL_PASSWORD.toCharArray()) {
            // Each digit is looked up by its label under layout_inputGroup, so the keypad's order
            // does not matter.
            key((ViewGroup) pass.findViewById(R.id.layout_inputGroup), String.valueOf(digit)).performClick();
        }
        assertTrue(waitFor(pass::isFinishing));
        // The result intent is kept and delivered twice below.
        Intent code = shadowOf(pass).getResultIntent();

        // cancelling the confirm sends nothing
        shadowOf(car).receiveResult(passIntent, 1, code);
        // Result code 1 is the code for a passed password, the same code Screens.passGate expects.
        // Here dismiss_btn cancels the confirm, so bindDevice stays true.
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_btn).performClick();
        assertTrue(MyTab.profile(account).getBoolean("bindDevice"));

        shadowOf(car).receiveResult(passIntent, 1, code);
        // Delivering the same result again opens a fresh confirm, and hint_btn accepts it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.hint_btn).performClick();
        assertTrue(waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(MyTab.profile(account).getBoolean("bindDevice"));
        // then the app logs out
        assertTrue(waitFor(() -> {
            // peekNextStartedActivity leaves the intent queued, so each poll sees the same head
            // until LoginActivity appears.
            Intent next = shadowOf(car).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    private static String text(CarMsgActivity car, int id) {
        return ((TextView) car.findViewById(id)).getText().toString();
    }

    /** The button of the control password keypad that shows the digit. */
    private static View key(ViewGroup group, String digit) {
        // This is a depth-first search that returns the first Button whose text equals the digit.
        // If no button matches, it returns null, and the performClick call above then throws.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && digit.contentEquals(((Button) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
