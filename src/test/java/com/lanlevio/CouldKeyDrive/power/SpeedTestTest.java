/*
 * Runs the speed-test screen in its free and limited modes on Robolectric's main looper, advancing
 * the clock with idle() instead of sleeping. Each test either opens the screen from the mode
 * chooser with open(), or writes a running test into the spell preferences and launches
 * MainActivity with resume(), which must forward to the test screen. Both helpers store the screen
 * in the activity field that the other helpers read. The timer is read as hour:minute:second.tenth
 * from four TextViews. The preferences isruntime, timetype, time and limittime are checked as the
 * state the screen keeps while a test runs.
 */
package com.lanlevio.CouldKeyDrive.power;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.ChoseSpellActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.SpellResultActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.SpelllActivity;
import com.lanlevio.CouldKeyDrive.beans.LatlngBean;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free and the limited speed test, their limits, and resuming one after a restart. */
public class SpeedTestTest extends AppTest {
    /**
     * Set by open or resume; tap, text and shown all act on it, so each test must call one of
     * those two first.
     */
    private SpelllActivity activity;

    @Before
    public void freshStart() {
        // Clears the static running flag so that a test left running earlier does not carry over
        // into this one.
        StaticModel.ISRUNTIME = false;
        // Gives every media source a 1000 ms duration and no preparation delay, which
        // ShadowMediaPlayer needs before it will play a source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void freeTestOpensResult() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        open(R.id.freetype);
        tap();
        // Six seconds in, the run is stored: isruntime is true, timetype is 1 for free mode, and
        // the button reads 停止.
        idle(6);
        SharedPreferences spell = SPUtil.instance().spSpell();
        assertTrue(spell.getBoolean("isruntime", false));
        assertEquals(1, spell.getInt("timetype", 0));
        assertEquals("停止", text(R.id.stop_start));
        tap();
        // Stopping before one minute only shows this toast and keeps the test running.
        assertEquals("测试时间不能少于1分钟", ShadowToast.getTextOfLatestToast());
        // Another 61 seconds brings the total to 67 s, so the minute field reads 01.
        idle(61);
        assertEquals("01", text(R.id.stop_minute));
        String start = SPUtil.instance().getStringKey("starttime", "");
        // Waits for the wall clock to differ from the stored start time, so the endtime passed on
        // compares greater than the start.
        assertTrue(waitFor(() -> !DateUtil.getSystemTime().equals(start)));
        tap();
        Intent result = Records.next(activity);
        assertEquals(SpellResultActivity.class.getName(), result.getComponent().getClassName());
        // The start and end positions must both equal the car's current position on the server,
        // read through CARFINDURL.
        JSONObject car = StandIn.post(Contants.CARFINDURL, "carId", account.carId).getJSONObject("data");
        for (String key : new String[]{"startlatlng", "endlatlng"}) {
            LatlngBean bean = (LatlngBean) result.getSerializableExtra(key);
            assertEquals(car.getDouble("latitude"), bean.getLatitude(), 1e-9);
            assertEquals(car.getDouble("longitude"), bean.getLongitude(), 1e-9);
        }
        assertTrue(result.getStringExtra("endtime").compareTo(start) > 0);
        assertFalse(SPUtil.instance().spSpell().getBoolean("isruntime", false));
        // Once the result screen has been started, the timer is back at zero and isruntime is
        // cleared.
        assertEquals("0:00:00.0", shown());
    }

    @Test
    public void limitedTestCountsDown() throws Exception {
        StandIn.signedIn();
        open(R.id.limittype);
        // Limited mode starts the display at 15 minutes and counts down from there.
        assertEquals("0:15:00.0", shown());
        tap();
        idle(15);
        // While a limited test runs, the start/stop button is hidden, so the test cannot be
        // stopped by hand.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stop_start).getVisibility());
        // Only a prefix is compared, which leaves the last seconds digit and the tenths free.
        assertEquals("0:14:5", shown().substring(0, 6));
        SharedPreferences spell = SPUtil.instance().spSpell();
        // limittime is in tenths of a second: 15 minutes × 600 = 9000.
        assertEquals(9000, spell.getLong("limittime", 0));
        assertEquals(2, spell.getInt("timetype", 0));

        // Backing out of a running test first asks for confirmation; hint_btn confirms, which
        // finishes the screen and clears isruntime.
        activity.findViewById(R.id.title_back).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("正在测试，确定退出吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.hint_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(spell.getBoolean("isruntime", false));
    }

    @Test
    public void limitedTestResumesAndEndsAtZero() throws Exception {
        StandIn.signedIn();
        // Simulates a limited test that started 8400 tenths (14 minutes) ago with a 9000-tenth
        // limit, so about 600 tenths, one minute, remain.
        Intent intent = resume(2, 8400, 9000);
        long left = intent.getLongExtra("time", 0);
        // The intent carries the elapsed tenths as data and the remainder as time. The remainder
        // is at most 600 and stays positive, since only a little real time passes between writing
        // the start and reading it.
        assertEquals(9000 - intent.getLongExtra("data", 0), left);
        assertTrue(left <= 600 && left > 0);
        assertEquals("停止", text(R.id.stop_start));
        // Builds the expected 0:mm:ss from the remaining tenths with the app's own DateUtil and
        // DataUtil, and compares it with the display's first seven characters.
        assertEquals("0:" + DataUtil.format02(DateUtil.getMinute(left)) + ":" + DataUtil.format02(DateUtil.getSecond(left)),
                shown().substring(0, 7));
        // 61 seconds is more than the one minute left, so the countdown reaches zero by itself and
        // opens the result.
        idle(61);
        assertEquals(SpellResultActivity.class.getName(), Records.next(activity).getComponent().getClassName());
        // After it ends, a limited test's display returns to its 15-minute starting value.
        assertEquals("0:15:00.0", shown());
        assertFalse(SPUtil.instance().spSpell().getBoolean("isruntime", false));
    }

    @Test
    public void freeTestStopsAtTwoHours() throws Exception {
        StandIn.signedIn();
        // 2 * 36000 tenths is two hours. Starting 600 tenths short leaves one minute, so the
        // display reads 1:59 and the free test stops by itself within the next 61 seconds.
        resume(1, 2 * 36000 - 600, 0);
        assertEquals("1:59:", shown().substring(0, 5));
        idle(61);
        assertEquals(SpellResultActivity.class.getName(), Records.next(activity).getComponent().getClassName());
        assertEquals("0:00:00.0", shown());
        assertFalse(SPUtil.instance().spSpell().getBoolean("isruntime", false));
    }

    @Test
    public void freeTestResetsAfterTwoHours() throws Exception {
        StandIn.signedIn();
        // A free test that is already two hours old when the app restarts is not resumed: the
        // timer and the button reset, and isruntime is cleared.
        resume(1, 2 * 36000, 0);
        assertEquals("0:00:00.0", shown());
        assertEquals("开始", text(R.id.stop_start));
        assertFalse(SPUtil.instance().spSpell().getBoolean("isruntime", false));
    }

    /** Opens the test screen from the mode chooser. */
    private void open(int mode) {
        ChoseSpellActivity chose = Robolectric.buildActivity(ChoseSpellActivity.class).setup().get();
        chose.findViewById(mode).performClick();
        // Builds the test screen from the intent the chooser started, so the screen receives the
        // chosen mode.
        activity = Robolectric.buildActivity(SpelllActivity.class, shadowOf(chose).getNextStartedActivity()).setup().get();
    }

    /** A test of the given mode started `elapsed` tenths of a second ago, then the app restarted. */
    private Intent resume(int type, long elapsed, long limit) {
        // time is set to now minus elapsed, the moment the screen measures from. commit writes
        // synchronously, so MainActivity reads these values when it is built next.
        SPUtil.instance().spSpell().edit().putLong("time", DateUtil.getTime() - elapsed).putLong("limittime", limit)
                .putInt("timetype", type).putBoolean("isruntime", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must forward a running test straight to the test screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpelllActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SpelllActivity.class, intent).setup().get();
        return intent;
    }

    private void tap() {
        activity.findViewById(R.id.stop_start).performClick();
    }

    private static void idle(long seconds) {
        // Advances the main looper's clock and runs every timer tick posted for that span, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String shown() {
        // Joins the four timer fields into h:mm:ss.t, for example 0:15:00.0.
        return text(R.id.stop_hour) + ":" + text(R.id.stop_minute) + ":" + text(R.id.stop_second) + "." + text(R.id.stop_milles);
    }
}
