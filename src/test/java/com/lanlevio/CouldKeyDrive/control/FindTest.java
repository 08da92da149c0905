/*
 * Checks the find tab against the track the server keeps for today, then deletes that track
 * through LineSettingActivity, first all of it and then by a picked day. track reads today's list
 * through CARHISTORYURL, and driven measures its span, so the test can wait until the car has
 * really moved before opening the tab. Map checks read the AMap markers and polylines the tab
 * draws. Each deletion is confirmed both by its toast and by an empty server list.
 */
package com.lanlevio.CouldKeyDrive.control;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.find.LineSettingActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab shows the car's position and today's track; its history is deleted in all and by day. */
public class FindTest extends AppTest {
    @Test
    public void positionTrackAndDeleteHistory() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        StandIn.post(Contants.STARTCARURL, "userId", account.userId, "carId", account.carId);
        // The wait needs more than 20 metres between the first and last points, so the track
        // already holds at least two distinct positions when the tab loads it.
        assertTrue(waitFor(() -> driven(track(account)) > 20));
        MainActivity main = Screens.main(R.id.find_item);
        AMap map = ((MapView) main.findViewById(R.id.find_map)).getMap();
        // Exactly one marker, the car, and one polyline, the track, must be drawn.
        assertTrue(waitFor(() -> map.getMarkers().size() == 1 && map.getPolylines().size() == 1));
        MarkerOptions car = map.getMarkers().get(0);
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(main.getString(R.string.find_car_marker), car.getTitle());
        assertTrue(line.size() >= 2);
        // The marker lies within 50 metres of the track's last point, so it shows the latest
        // position rather than the first.
        assertTrue(AMapUtils.calculateLineDistance(car.getPosition(), line.get(line.size() - 1)) < 50);
        // find_distance must hold plain numeric text; parseFloat throws on anything else, failing
        // the test.
        assertTrue(Float.parseFloat(((TextView) main.findViewById(R.id.find_distance)).getText().toString()) > 0);

        // the car parks; its history is deleted in all, then (after another drive) by the day picked
        StandIn.post(Contants.STOPCARURL, "userId", account.userId, "carId", account.carId);
        main.findViewById(R.id.title_right_text).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LineSettingActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started activity but does not create it, so the settings screen
        // is built from the captured intent.
        LineSettingActivity setting = Robolectric.buildActivity(LineSettingActivity.class, next).setup().get();
        setting.findViewById(R.id.linestteing_clearall).performClick();
        // hint_btn confirms the clear-all dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();
        assertTrue(waitFor(() -> "已清除全部轨迹".equals(ShadowToast.getTextOfLatestToast())));
        // The server list is empty afterwards, not just the toast shown.
        assertEquals(0, track(account).length());

        StandIn.post(Contants.STARTCARURL, "userId", account.userId, "carId", account.carId);
        // A new drive adds points for today again, so the by-day delete has something to remove.
        assertTrue(waitFor(() -> track(account).length() > 0));
        StandIn.post(Contants.STOPCARURL, "userId", account.userId, "carId", account.carId);
        setting.findViewById(R.id.linesetting_date).performClick();
        // The date field opens a PopupWindow, read as the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar now = Calendar.getInstance();
        ((DatePicker) popup.getContentView().findViewById(R.id.widget_date))
                .updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        popup.getContentView().findViewById(R.id.widget_date_ok).performClick();
        // The toast text is built from DateUtil.getSystemDate, the same day string track sends as
        // strDate.
        String today = DateUtil.getSystemDate();
        assertTrue(waitFor(() -> ("已清除" + today + "的轨迹").equals(ShadowToast.getTextOfLatestToast())));
        // The popup closes once the delete has answered.
        assertTrue(waitFor(() -> !popup.isShowing()));
        assertEquals(0, track(account).length());

        setting.findViewById(R.id.linestteing_clearall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();
        String empty = setting.getString(R.string.linesetting_clear_empty);
        // Clearing all again with nothing left gives the linesetting_clear_empty toast instead of
        // the success text.
        assertTrue(waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Today's track as the server keeps it. */
    private static JSONArray track(StandIn.Account account) {
        try {
            // Any failure, such as a reply without data.list, is rethrown unchecked, so callers,
            // including the lambdas given to waitFor, need no try block.
            return StandIn.post(Contants.CARHISTORYURL, "userId", account.userId, "carId", account.carId,
                    "strDate", DateUtil.getSystemDate()).getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Metres between a track's first and last point. */
    private static float driven(JSONArray track) {
        try {
            // For an empty list, getJSONObject(0) throws and driven returns 0. For a single point,
            // first and last are the same, which also gives 0.
            JSONObject a = track.getJSONObject(0), b = track.getJSONObject(track.length() - 1);
            return AMapUtils.calculateLineDistance(new LatLng(a.getDouble("latitude"), a.getDouble("longitude")),
                    new LatLng(b.getDouble("latitude"), b.getDouble("longitude")));
        } catch (Exception e) {
            // A list that cannot be read counts as no distance rather than failing the wait.
            return 0;
        }
    }
}
