/*
 * Tests the two password changes offered by SafeActivity against the StandIn server, building the
 * safety centre afresh in each test through open. Login-password tests fill
 * LoginPassChangeActivity with fillLoginChange, then probe the server with login codes: 1 for
 * accepted, 0 for refused. Control-password tests request an SMS code in ChangePassCheckActivity,
 * read that code from the app's "result" log and submit a new password through enterCode. They
 * then probe the server with checkControl.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.safe.ChangeContorPassActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.safe.ChangePassCheckActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.safe.LoginPassChangeActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.safe.SafeActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34 and J35: the safety centre's login password and control password changes. */
public class SafeTest extends AppTest {
    /** Opens the safety centre and follows one of its entries. */
    private static <T extends Activity> T open(int entry, Class<T> next) {
        // The screen is built from the started intent so that its extras pass along; the class
        // check fails first if the entry starts something else.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        safe.findViewById(entry).performClick();
        Intent intent = shadowOf(safe).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Posts straight to the login endpoint with the MD5 of the password and returns the reply's
     * code field.
     */
    private static int login(String phone, String password) throws Exception {
        return StandIn.post(Contants.LOGINURL, "mobile", phone, "password", MD5Util.getMD5(password)).getInt("code");
    }

    /**
     * The reply's code field is 1 when the MD5 of the password matches the account's control
     * password and 0 when it does not.
     */
    private static int checkControl(StandIn.Account account, String password) throws Exception {
        return StandIn.post(Contants.CONTROLPASSURL, "userId", account.userId,
                "controlPassword", MD5Util.getMD5(password)).getInt("code");
    }

    /**
     * Fills the old, new and confirmation fields in that order, then clicks the button.
     */
    private static void fillLoginChange(Activity activity, String old, String newPass, String again) {
        type(activity, R.id.loginchang_old, old);
        type(activity, R.id.loginchang_new, newPass);
        type(activity, R.id.loginchang_newagein, again);
        activity.findViewById(R.id.loginchange_button).performClick();
    }

    @Test
    public void changeLoginPasswordSignsOut() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        LoginPassChangeActivity activity = open(R.id.safe_login, LoginPassChangeActivity.class);
        // The old password is right and both new entries match, so the change must go through.
        fillLoginChange(activity, StandIn.PASSWORD, "xyz789", "xyz789");
        // On success the screen finishes, starts LoginActivity and empties the saved userid, which
        // signs the user out.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtil.instance().getStringKey("userid", ""));
        // The new password is accepted with code 1 and the old one refused with code 0.
        assertEquals(1, login(account.phone, "xyz789"));
        assertEquals(0, login(account.phone, StandIn.PASSWORD));
    }

    @Test
    public void mismatchedOrWrongOldPasswordKeepsPassword() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        LoginPassChangeActivity activity = open(R.id.safe_login, LoginPassChangeActivity.class);
        // A mismatched confirmation is caught locally, so the toast is read at once without
        // awaiting any server reply.
        fillLoginChange(activity, StandIn.PASSWORD, "xyz789", "xyz788");
        assertEquals(activity.getString(R.string.regist_passedf_tip), ShadowToast.getTextOfLatestToast());

        // Here the new entries match but the old password is wrong, so the request reaches the
        // server and its toast must be awaited.
        fillLoginChange(activity, "wrong123", "xyz789", "xyz789");
        assertTrue(waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the screen stays open, starts nothing and keeps the saved userid, and
        // the old password still logs in.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(account.userId, SPUtil.instance().getStringKey("userid", ""));
        assertEquals(1, login(account.phone, StandIn.PASSWORD));
    }

    @Test
    public void changeControlPasswordBySms() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        ChangePassCheckActivity check = open(R.id.safe_control, ChangePassCheckActivity.class);
        type(check, R.id.change_contorl_input_phone, account.phone);
        check.findViewById(R.id.change_contorl_code_button).performClick();
        // the stand-in answers the code request with the code it texts; the app logs each reply
        assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("result").isEmpty()));
        // The first logged reply holds the texted code under data.smsCode.
        String code = new JSONObject(ShadowLog.getLogsForTag("result").get(0).msg)
                .getJSONObject("data").getString("smsCode");
        // After a successful request the code button is disabled.
        assertFalse(check.findViewById(R.id.change_contorl_code_button).isEnabled());

        ChangeContorPassActivity change = enterCode(check, code);
        assertTrue(waitFor(change::isFinishing));
        assertEquals("控车密码修改成功", ShadowToast.getTextOfLatestToast());
        // 654321 is the new password that enterCode submits.
        assertEquals(1, checkControl(account, "654321"));
        assertEquals(0, checkControl(account, StandIn.CONTROL_PASSWORD));
    }

    @Test
    public void badPhoneOrWrongSmsCodeKeepsControlPassword() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        ChangePassCheckActivity check = open(R.id.safe_control, ChangePassCheckActivity.class);
        // "1234" is too short to be a phone number, so the app rejects it before sending any
        // request and leaves the button enabled.
        type(check, R.id.change_contorl_input_phone, "1234");
        check.findViewById(R.id.change_contorl_code_button).performClick();
        assertEquals(check.getString(R.string.login_fail_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(check.findViewById(R.id.change_contorl_code_button).isEnabled());

        type(check, R.id.change_contorl_input_phone, account.phone);
        // Any code is passed on to ChangeContorPassActivity, and only the submit there checks it;
        // "000000" is refused, the screen finishes and the error toast shows.
        ChangeContorPassActivity change = enterCode(check, "000000");
        assertTrue(waitFor(change::isFinishing));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the old control password in force.
        assertEquals(1, checkControl(account, StandIn.CONTROL_PASSWORD));
    }

    /** Types the code, goes on to the new-password screen and submits 654321 twice. */
    private static ChangeContorPassActivity enterCode(ChangePassCheckActivity check, String code) {
        type(check, R.id.change_contorl_input_code, code);
        check.findViewById(R.id.change_contorl_ok_button).performClick();
        Intent next = shadowOf(check).getNextStartedActivity();
        // The typed code travels to the next screen as the "code" extra, for that screen to
        // submit.
        assertEquals(code, next.getStringExtra("code"));
        ChangeContorPassActivity change = Robolectric.buildActivity(ChangeContorPassActivity.class, next).setup().get();
        type(change, R.id.contorl_input_pass, "654321");
        type(change, R.id.contorl_input_passconfirm, "654321");
        change.findViewById(R.id.contorl_ok_button).performClick();
        return change;
    }
}
