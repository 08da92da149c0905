package com.lanlevio.CouldKeyDrive.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.MD5Util;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the My-tab tests: the tab as a signed-in user reaches it, and the screens it leads to. */
final class MyTab {
    private MyTab() {
    }

    /** The main screen of a remembered login after its re-login, with the My tab tapped and its VIP date reply in. */
    static MainActivity open() {
        SaveUtil.SaveAuto(true);
        // the Power tab's opening animations (4.8 s) would otherwise take 4800 frames of 1 ms
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        StaticModel.LOGINSTATE = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> StaticModel.LOGINSTATE));
        main.findViewById(R.id.my_item).performClick();
        assertTrue(waitFor(() -> view(main) != null && view(main).findViewById(R.id.vip_layout).isEnabled()));
        return main;
    }

    static View view(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("item5").getView();
    }

    /** Taps the view, checks the screen it starts and returns that intent. */
    static Intent tap(Activity from, int id, Class<?> next) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the view and builds the screen it starts. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> next) {
        return Robolectric.buildActivity(next, tap(from, id, next)).setup().get();
    }

    /** What the server holds for the account, as its login reply shows it. */
    static JSONObject profile(StandIn.Account account) throws Exception {
        return StandIn.post(Contants.LOGINURL, "mobile", account.phone, "password", MD5Util.getMD5(StandIn.PASSWORD))
                .getJSONObject("data");
    }
}
