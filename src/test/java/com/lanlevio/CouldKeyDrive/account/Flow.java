package com.lanlevio.CouldKeyDrive.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: moving between screens as the app starts them, typing, reading. */
final class Flow {
    private Flow() {
    }

    /** Builds the screen that `from` started last, with the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the picker that `from` started for a result, lets `pick` use it, and hands its result back. */
    static <T extends Activity> void pick(Activity from, Class<T> type, Consumer<T> pick) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(type, started.intent).setup().get();
        pick.accept(picker);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code of the last SMS the app asked for, as the server answered it (the app logs each reply). */
    static String smsCode() throws Exception {
        assertTrue(waitFor(() -> lastSms() != null));
        return new JSONObject(lastSms()).getJSONObject("data").getString("smsCode");
    }

    private static String lastSms() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("result");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.contains("\"smsCode\"")) {
                return logs.get(i).msg;
            }
        }
        return null;
    }

    static void waitForToast(String text) {
        assertTrue("toast " + text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** What the server answers a login with this password (its data tells what the account holds). */
    static JSONObject login(String phone, String password) throws Exception {
        return StandIn.post(Contants.LOGINURL, "mobile", phone, "password", MD5Util.getMD5(password),
                "registerId", "test");
    }
}
