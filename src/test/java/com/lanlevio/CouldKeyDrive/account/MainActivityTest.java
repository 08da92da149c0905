/*
 * Checks MainActivity when it opens with a remembered login from `signedIn`: it logs in again,
 * shows one of five tab fragments tagged "item1" to "item5", and prompts before the back key
 * exits. Further tests cover recreation, the two re-login branches (no device, rejected password)
 * and the launcher's routing. StaticModel's LOGINSTATE is cleared before a screen is built, so
 * each wait sees that screen's own re-login. `signedIn` is shared with BindDeviceTest.
 */
package com.lanlevio.CouldKeyDrive.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.LaunchApp;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.MipcaActivityCapture;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CheckUtil;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen, the re-login when the main screen opens, the five tabs, the back key's exit prompt. */
public class MainActivityTest extends AppTest {
    /**
     * TABS[j] goes with the fragment tag "item" + (j + 1), so the power tab is "item1".
     */
    private static final int[] TABS = {R.id.power_item, R.id.find_item, R.id.control_item, R.id.smallmi_item, R.id.my_item};

    @Test
    public void reLoginTabsAndExitPrompt() throws Exception {
        StandIn.Account account = signedIn(true);
        // Cleared so that the wait below can only pass once this screen's re-login sets it.
        StaticModel.LOGINSTATE = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The re-login also stores the user id, which must be this account's.
        assertTrue(waitFor(() -> StaticModel.LOGINSTATE
                && account.userId.equals(SPUtil.instance().getStringKey(SPUtil.USERID, ""))));
        assertFalse(main.isFinishing());
        // Clicked from the My tab back to the power tab, so every click moves the selection away
        // from another tab.
        for (int i = TABS.length - 1; i >= 0; i--) {
            main.findViewById(TABS[i]).performClick();
            // Lets the fragment transaction run before visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < TABS.length; j++) {
                // Only the clicked tab is selected and only its fragment is visible; the others
                // are hidden or were never added.
                assertEquals(i == j, main.findViewById(TABS[j]).isSelected());
                assertEquals(i == j, main.getSupportFragmentManager().findFragmentByTag("item" + (j + 1)) != null
                        && main.getSupportFragmentManager().findFragmentByTag("item" + (j + 1)).isVisible());
            }
            // ISCONTROLIN is true only while the control tab is shown.
            assertEquals(TABS[i] == R.id.control_item, StaticModel.ISCONTROLIN);
        }
        View prompt = main.findViewById(R.id.exit_view);
        // The first back is consumed and shows the exit prompt.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // A second back while the prompt shows is not consumed.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // After 4 seconds the prompt is gone, so the next back is again a first one: consumed, and
        // the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    /** Recreated (say, rotated) on the My tab: the tabs that come back are hidden behind the power tab, each receiver registered once. */
    @Test
    public void recreateShowsOneTab() throws Exception {
        // The account has a device, so the re-login keeps the main screen open.
        signedIn(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> StaticModel.LOGINSTATE));
        controller.get().findViewById(R.id.my_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the wait after recreate sees the new instance's re-login.
        StaticModel.LOGINSTATE = false;
        // recreate() destroys the screen and builds it again with the saved state.
        MainActivity main = controller.recreate().get();
        assertTrue(waitFor(() -> StaticModel.LOGINSTATE));
        for (int j = 0; j < TABS.length; j++) {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("item" + (j + 1));
            // Although My was selected before, only the power tab is selected and visible
            // afterwards.
            assertEquals(j == 0, tab != null && tab.isVisible());
            assertEquals(j == 0, main.findViewById(TABS[j]).isSelected());
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // One receiver each for "getscore" and "vipdate_broad" after recreation.
        assertEquals(1, app.getReceiversForIntent(new Intent("getscore")).size());
        assertEquals(1, app.getReceiversForIntent(new Intent("vipdate_broad")).size());
    }

    /** Re-login branches: no device bound opens the scanner for the car; a rejected password clears the login. */
    @Test
    public void reLoginBranches() throws Exception {
        // No device: the re-login finishes the main screen and opens the scanner with the
        // account's car id.
        StandIn.Account account = signedIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(main::isFinishing));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals(account.carId, scan.getStringExtra("id"));

        // A saved password the server rejects sends the screen to login, clears the login state
        // and empties the saved password.
        SaveUtil.SavePass("not-the-password");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CheckUtil.IsLogin());
        assertEquals("", SPUtil.instance().getStringKey(SPUtil.PASS, ""));
    }

    /** The launcher opens the login screen (asking it to check for an update), or the main screen for a remembered login. */
    @Test
    public void launcherRoutesByRememberedLogin() throws Exception {
        // With no remembered login, the launcher finishes and opens the login screen with the
        // boolean "data" extra set to true.
        Activity welcome = LaunchApp.startLauncher();
        assertTrue(welcome.isFinishing());
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("data", false));
        // Once a login is remembered, the launcher opens the main screen instead.
        signedIn(true);
        welcome = LaunchApp.startLauncher();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The state a remembered login leaves: phone, password and the "auto" flag. */
    static StandIn.Account signedIn(boolean device) throws Exception {
        // The password is saved as its MD5 hash, the same form Flow.login posts. The account is
        // returned so that callers can check its ids.
        StandIn.Account account = StandIn.account(true, device);
        SaveUtil.SavePhone(account.phone);
        SaveUtil.SavePass(MD5Util.getMD5(StandIn.PASSWORD));
        SaveUtil.SaveAuto(true);
        return account;
    }
}
