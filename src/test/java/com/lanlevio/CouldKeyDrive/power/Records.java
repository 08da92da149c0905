package com.lanlevio.CouldKeyDrive.power;

import android.app.Activity;
import android.content.Intent;

import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.config.Contants;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speed-test records made on the stand-in server the way the result screen makes them. */
final class Records {
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Records() {
    }

    /**
     * Starts the car's engine (the stand-in car then drives 10 m/s) and returns a two-second window
     * {start, end} inside that run, once the window is over: a record over it has 0.02 km.
     */
    static String[] drive(StandIn.Account account) throws Exception {
        StandIn.post(Contants.STARTCARURL, "userId", account.userId, "carId", account.carId);
        long start = (new Date().getTime() / 1000 + 1) * 1000;
        assertTrue(waitFor(() -> new Date().getTime() >= start + 2000));
        return new String[]{FORMAT.format(new Date(start)), FORMAT.format(new Date(start + 2000))};
    }

    static JSONObject add(StandIn.Account account, String start, String end, String from, String to) throws Exception {
        return StandIn.post(Contants.RESULTURL, "userId", account.userId, "carId", account.carId,
                "startTime", start, "endTime", end, "startLocation", from, "endLocation", to);
    }

    /** The next activity the screen started, once it has started one. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }
}
