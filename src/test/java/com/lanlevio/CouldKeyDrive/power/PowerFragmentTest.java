package com.lanlevio.CouldKeyDrive.power;

import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.ChoseSpellActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The power tab shows the car's distance and average speed from its speed tests, and the points. */
public class PowerFragmentTest extends AppTest {
    @Test
    public void powerTabShowsEnergyAndPoints() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        String[] window = Records.drive(account);
        for (int i = 0; i < 30; i++) {
            Records.add(account, window[0], window[1], "A", "B"); // 30 tests of 0.02 km at 36 km/h
        }
        StandIn.post(Contants.SHAREGESCOREURL, "userId", account.userId, "grantType", "3");
        SaveUtil.SaveAuto(true); // "remember me" at the last login: the main screen logs in again
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView km = main.findViewById(R.id.power_allkm), speed = main.findViewById(R.id.power_average),
                points = main.findViewById(R.id.power_money);
        // the average speed and the total distance (0.6 km, shown in whole km), and the points the re-login reports
        assertTrue(waitFor(() -> speed.getText().toString().equals("36.0") && points.getText().toString().equals("10")));
        assertEquals("1", km.getText().toString());
        main.findViewById(R.id.power_spell).performClick();
        assertEquals(ChoseSpellActivity.class.getName(), Records.next(main).getComponent().getClassName());
    }
}
