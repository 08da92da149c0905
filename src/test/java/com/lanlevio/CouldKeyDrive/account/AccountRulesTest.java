/*
 * Drives the account screens under Robolectric with input each one should refuse, and checks that
 * the refusal shows the expected toast and starts no next screen. `open` builds a screen from
 * alternating extra keys and values, so each test picks the mode a caller would give it. Flow
 * types into fields, waits for toasts and logs in to the server directly. The wrong-SMS-code case
 * goes through RegistTest.enterCode with a changed code, then uses a server login to confirm that
 * the old password still works.
 */
package com.lanlevio.CouldKeyDrive.account;

import android.app.Activity;
import android.content.Intent;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.ContorPassActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.RegistActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.RegistPassActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.DeviceInputActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account screens check: phone, passwords, the SMS code, fields left empty or short. */
public class AccountRulesTest extends AppTest {

    /**
     * Extras come in key, value pairs, so ("registtype", "forget") puts one extra; an odd count
     * throws at extras[i + 1]. setup() takes the screen through create, start and resume, so its
     * views exist when the test clicks them.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void phoneRules() throws Exception {
        // The phone of an existing account, asked for in "regist" mode, gets the login_again_tip
        // toast.
        RegistActivity regist = open(RegistActivity.class, "registtype", "regist");
        Flow.type(regist, R.id.regist_input_phone, StandIn.account(false, false).phone);
        regist.findViewById(R.id.regist_code_button).performClick();
        Flow.waitForToast(regist.getString(R.string.login_again_tip));

        RegistActivity forget = open(RegistActivity.class, "registtype", "forget");
        // This 11-digit number is refused as a phone with login_fail_phone, and the code button
        // stays enabled so the user can try again.
        Flow.type(forget, R.id.regist_input_phone, "12012345678");
        forget.findViewById(R.id.regist_code_button).performClick();
        Flow.waitForToast(forget.getString(R.string.login_fail_phone));
        assertTrue(forget.findViewById(R.id.regist_code_button).isEnabled());
        // A code typed with no accepted request behind it must not let "next" start the password
        // screen.
        Flow.type(forget, R.id.regist_input_code, "123456");
        forget.findViewById(R.id.regist_next_button).performClick();
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void passwordRules() {
        RegistPassActivity pass = open(RegistPassActivity.class, "registtype", "forget",
                "phone", StandIn.newPhone(), "code", "123456");
        // Row i is (password, confirm) and goes with tips[i]: the five-character "abc12" and the
        // hyphenated "abc-1234" both get login_pass_tip, and the unequal pair gets
        // regist_passedf_tip.
        String[][] entries = {{"abc12", "abc12"}, {"abc12345", "abc12346"}, {"abc-1234", "abc-1234"}};
        int[] tips = {R.string.login_pass_tip, R.string.regist_passedf_tip, R.string.login_pass_tip};
        for (int i = 0; i < tips.length; i++) {
            RegistTest.setPassword(pass, entries[i][0], entries[i][1]);
            Flow.waitForToast(pass.getString(tips[i]));
        }
        // On the control password screen, a five-digit pair is refused with login_conpass_tip.
        ContorPassActivity control = open(ContorPassActivity.class, "code", "DEV1", "id", "1");
        Flow.type(control, R.id.contorl_input_pass, "12345");
        Flow.type(control, R.id.contorl_input_passconfirm, "12345");
        control.findViewById(R.id.contorl_ok_button).performClick();
        Flow.waitForToast(control.getString(R.string.login_conpass_tip));
        assertNull(shadowOf(pass).getNextStartedActivity());
        assertNull(shadowOf(control).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCode() throws Exception {
        StandIn.Account account = StandIn.account(false, false);
        // false makes enterCode type a code whose last digit differs from the one the server sent.
        RegistPassActivity pass = RegistTest.enterCode(R.id.login_forget, account.phone, false);
        RegistTest.setPassword(pass, "newpass99", "newpass99");
        // The server's own message is shown as the toast.
        Flow.waitForToast("验证码错误");
        assertFalse(pass.isFinishing());
        assertNull(shadowOf(pass).getNextStartedActivity());
        // Code 1 for the old password shows that the reset did not take place.
        assertEquals(1, Flow.login(account.phone, StandIn.PASSWORD).getInt("code"));
    }

    @Test
    public void emptyOrShortFields() {
        // Pressing ok with the device number left empty starts nothing.
        DeviceInputActivity device = open(DeviceInputActivity.class, "id", "1");
        device.findViewById(R.id.device_ok_button).performClick();
        assertNull(shadowOf(device).getNextStartedActivity());

        // A 17-digit ID card number is refused with idcard_tip, and the edit screen stays open.
        ChangeMsgActivity idCard = open(ChangeMsgActivity.class, "idcardnum", "idcardnum", "data", "");
        Flow.type(idCard, R.id.change_input, "11010119900307123");
        idCard.findViewById(R.id.chngemsg_ok_button).performClick();
        Flow.waitForToast(idCard.getString(R.string.idcard_tip));
        assertFalse(idCard.isFinishing());
    }
}
