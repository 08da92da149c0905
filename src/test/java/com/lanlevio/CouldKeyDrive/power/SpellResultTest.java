/*
 * Checks the result screen of a speed test, built from an intent like the one the test screen
 * sends. starttime comes from a shared preference, while endtime and the start and end positions
 * come from the intent. The first test uses a two-second drive window, so the screen must show
 * 0.02 km, 00:00:02 and 36.0 km/h. It then shares, follows the redirect of the shared link and
 * opens the ranking. The second test covers two cases that finish the screen with a toast: no
 * extras at all, and start and end at the same moment.
 */
package com.lanlevio.CouldKeyDrive.power;

import android.content.Intent;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.power.ScoreListActivity;
import com.lanlevio.CouldKeyDrive.activity.main.power.SpellResultActivity;
import com.lanlevio.CouldKeyDrive.beans.LatlngBean;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The result screen of a speed test, its share, and the screen closing when there is no result. */
public class SpellResultTest extends AppTest {
    @Test
    public void resultShowsAndShares() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // The window is already over when drive returns, and two seconds at 10 m/s give the 0.02
        // km checked below.
        String[] window = Records.drive(account);
        // The start time reaches the screen through the preference rather than the intent, so it
        // must be stored before the screen is built.
        SPUtil.instance().setStringKey("starttime", window[0]);
        SpellResultActivity result = Robolectric.buildActivity(SpellResultActivity.class, intent(account, window[1])).setup().get();
        // Waits for the server's answer; 0.02 km over 2 s gives 36.0 km/h.
        assertTrue(waitFor(() -> text(result, R.id.myspell_km).equals("0.02公里")));
        assertEquals("00:00:02", text(result, R.id.myspell_time));
        assertEquals("36.0km/h", text(result, R.id.myspell_avag));
        assertEquals(window[0], text(result, R.id.myspell_starttime));
        assertEquals(window[1], text(result, R.id.myspell_endtime));
        // Only the prefix is fixed, and the coordinate text follows it.
        assertTrue(text(result, R.id.myspell_endspace).startsWith("纬度 "));

        result.findViewById(R.id.title_right_text).performClick();
        // Waits until the share sheet has opened and StaticModel.MONEY has reached 5.
        assertTrue(waitFor(() -> OnekeyShare.getLastShown() != null && StaticModel.MONEY == 5));
        Map<String, String> shared = OnekeyShare.getLastShown().getParams();
        assertEquals("我的行驶记录", shared.get("title"));
        assertEquals("本次行驶总里程:0.02公里", shared.get("text"));
        // Redirects are switched off so the Location header of the shared URL can be compared with
        // the full share address.
        HttpURLConnection link = (HttpURLConnection) new URL(shared.get("url")).openConnection();
        link.setInstanceFollowRedirects(false);
        // The target carries the car and the exact window as carId, startDate and endDate.
        assertEquals(Contants.SHAREURL + "?carId=" + account.carId + "&startDate=" + window[0] + "&endDate=" + window[1],
                link.getHeaderField("Location"));

        result.findViewById(R.id.spell_list_btn).performClick();
        assertEquals(ScoreListActivity.class.getName(), Records.next(result).getComponent().getClassName());
    }

    @Test
    public void noResultClosesScreen() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // Built with no intent extras, the screen finishes at once and shows a toast.
        SpellResultActivity noPlace = Robolectric.buildActivity(SpellResultActivity.class).setup().get();
        assertTrue(noPlace.isFinishing());
        assertEquals("未获取到测试结果", ShadowToast.getTextOfLatestToast());
        // no result was asked for, so share has nothing to send
        noPlace.findViewById(R.id.title_right_text).performClick();

        // Start and end set to the same moment give no result, so this screen finishes as well.
        String now = DateUtil.getSystemTime();
        SPUtil.instance().setStringKey("starttime", now);
        SpellResultActivity noTime = Robolectric.buildActivity(SpellResultActivity.class, intent(account, now)).setup().get();
        assertTrue(waitFor(noTime::isFinishing));
        // Two toasts in all, one per screen that failed; the share click above added none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** What the test screen passes on: its end time and the car's position at start and end. */
    private static Intent intent(StandIn.Account account, String end) throws Exception {
        // The car's current position from CARFINDURL serves as both the start and the end
        // position.
        JSONObject car = StandIn.post(Contants.CARFINDURL, "carId", account.carId).getJSONObject("data");
        LatlngBean at = new LatlngBean();
        at.setLatitude(car.getDouble("latitude"));
        at.setLongitude(car.getDouble("longitude"));
        return new Intent(RuntimeEnvironment.getApplication(), SpellResultActivity.class)
                .putExtra("endtime", end).putExtra("startlatlng", at).putExtra("endlatlng", at);
    }

    private static String text(SpellResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
