/*
 * Signs in, marks the control password as already checked, and opens SettingActivity to log out.
 * Dismissing the confirm must change nothing: no screen is started and the stored userid is kept.
 * Accepting it must finish the screen, start LoginActivity, empty the stored userid and pass, and
 * reset StaticModel.ISCONTROL.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.app.Dialog;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.SettingActivity;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: logging out from the settings screen, after its confirm dialog. */
public class LogoutTest extends AppTest {
    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // ISCONTROL is set to true first so the final assertion proves that logout clears it.
        StaticModel.ISCONTROL = true;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.setting_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must show setting_exit_tip before anything happens.
        assertEquals(setting.getString(R.string.setting_exit_tip),
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dismiss_btn).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(setting).getNextStartedActivity());
        // SPUtil still holds the account's userid, read with an empty default.
        assertEquals(account.userId, SPUtil.instance().getStringKey("userid", ""));

        setting.findViewById(R.id.setting_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();
        // Finishing is waited for rather than checked at once after the confirm.
        assertTrue(waitFor(setting::isFinishing));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtil.instance().getStringKey("userid", ""));
        // Both keys read back as the empty default, so neither still holds the signed-in values.
        assertEquals("", SPUtil.instance().getStringKey("pass", ""));
        assertFalse(StaticModel.ISCONTROL);
    }
}
