/*
 * Drives registration and password reset from LoginActivity's two links through RegistActivity and
 * RegistPassActivity. `enterCode` reads the SMS code from the server reply that the app logs,
 * through Flow.smsCode, and can change its last digit for AccountRulesTest's wrong-code case.
 * `setPassword` fills both fields and presses ok. Registration ends on BindCarActivity with the
 * new user id in StaticModel.USERID. A reset ends on the login screen, after which only the new
 * password logs in.
 */
package com.lanlevio.CouldKeyDrive.account;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.login.LoginActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.RegistActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.RegistPassActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.BindCarActivity;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code; reset a forgotten password by SMS code. */
public class RegistTest extends AppTest {

    /** From the login screen's link to the password screen: phone, "get code", the code from the SMS, next. */
    static RegistPassActivity enterCode(int link, String phone, boolean rightCode) throws Exception {
        // `link` is R.id.login_regist or R.id.login_forget and decides the mode the next screens
        // get.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        RegistActivity regist = Flow.next(login, RegistActivity.class);
        Flow.type(regist, R.id.regist_input_phone, phone);
        // The code button is enabled once a phone is typed.
        assertTrue(regist.findViewById(R.id.regist_code_button).isEnabled());
        regist.findViewById(R.id.regist_code_button).performClick();
        // Blocks until the app has logged a reply carrying "smsCode".
        String code = Flow.smsCode();
        // A wrong code keeps the first five characters and swaps the last: "482930" becomes
        // "482931", and "482937" becomes "482930".
        Flow.type(regist, R.id.regist_input_code, rightCode ? code
                : code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        regist.findViewById(R.id.regist_next_button).performClick();
        RegistPassActivity pass = Flow.next(regist, RegistPassActivity.class);
        // The phone is passed on to the password screen.
        assertEquals(phone, pass.getIntent().getStringExtra("phone"));
        return pass;
    }

    /**
     * Waits for nothing; callers wait for a toast or for the screen to finish.
     */
    static void setPassword(RegistPassActivity pass, String password, String confirm) {
        Flow.type(pass, R.id.regist_input_pass, password);
        Flow.type(pass, R.id.regist_input_passconfirm, confirm);
        pass.findViewById(R.id.regist_ok_button).performClick();
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        // A fresh phone number, so the registration is new.
        String phone = StandIn.newPhone();
        RegistPassActivity pass = enterCode(R.id.login_regist, phone, true);
        assertEquals("regist", pass.getIntent().getStringExtra("registtype"));
        setPassword(pass, "pass1234", "pass1234");
        // peek leaves the intent queued for the get below.
        assertTrue(waitFor(() -> shadowOf(pass).peekNextStartedActivity() != null));
        assertEquals(BindCarActivity.class.getName(),
                shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        JSONObject login = Flow.login(phone, "pass1234");
        assertEquals(1, login.getInt("code"));
        // The app stores the user id the server gave the new account.
        assertEquals(login.getJSONObject("data").getString("userId"), StaticModel.USERID);
        // A new account has no car, which is why the flow leads to BindCarActivity.
        assertEquals(false, login.getJSONObject("data").getBoolean("bindCar"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        StandIn.Account account = StandIn.account(true, true);
        RegistPassActivity pass = enterCode(R.id.login_forget, account.phone, true);
        setPassword(pass, "newpass99", "newpass99");
        assertTrue(waitFor(pass::isFinishing));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Flow.login(account.phone, "newpass99").getInt("code"));
        // The old password now fails with code 0.
        assertEquals(0, Flow.login(account.phone, StandIn.PASSWORD).getInt("code"));
    }
}
