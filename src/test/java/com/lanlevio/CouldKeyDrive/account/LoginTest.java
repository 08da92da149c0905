/*
 * Logs in on LoginActivity with the right and a wrong password for an account from
 * StandIn.account(true, true). The right password finishes the screen and starts MainActivity. The
 * wrong one shows a toast and starts nothing.
 */
package com.lanlevio.CouldKeyDrive.account;

import android.widget.EditText;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    @Test
    public void loginOpensMainScreen() throws Exception {
        StandIn.Account account = StandIn.account(true, true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_input_phone)).setText(account.phone);
        ((EditText) activity.findViewById(R.id.login_input_pass)).setText(StandIn.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();
        // The login request is asynchronous, so the test waits for the screen to finish.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        StandIn.Account account = StandIn.account(true, true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_input_phone)).setText(account.phone);
        ((EditText) activity.findViewById(R.id.login_input_pass)).setText("wrong123");
        activity.findViewById(R.id.login_button).performClick();
        // Any toast counts; its text, which comes from the server, is not compared.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        // The screen stays put: no activity was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
