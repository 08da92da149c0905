package com.lanlevio.CouldKeyDrive.control;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.control.InputPassActivity;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the control and find tests share: the main screen after a login, the control password screen. */
final class Screens {
    private Screens() {
    }

    /** MainActivity as the login screen opens it (control password not yet checked), with the tab chosen;
     *  the device plays the tab's sounds (any file is a short clip). */
    static MainActivity main(int tab) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        StaticModel.ISCONTROL = false;
        StaticModel.ISCONTROLIN = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The password screen the tab just started, for its result. */
    static ShadowActivity.IntentForResult passRequest(Activity main) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(InputPassActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Types digits on the password screen's keypad. */
    static void type(Activity pass, String digits) {
        for (char digit : digits.toCharArray()) {
            key(pass.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
    }

    private static Button key(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Enters the right control password on the screen the tab started and hands its result back. */
    static void passGate(Activity main, String digits) {
        ShadowActivity.IntentForResult request = passRequest(main);
        InputPassActivity pass = Robolectric.buildActivity(InputPassActivity.class, request.intent).setup().get();
        type(pass, digits);
        assertTrue(waitFor(pass::isFinishing));
        assertEquals(1, shadowOf(pass).getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
    }
}
