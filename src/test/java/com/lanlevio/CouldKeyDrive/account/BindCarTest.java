/*
 * Walks BindCarActivity through each picker it starts for a result. Flow.pick builds the picker
 * from the started intent, acts on it and hands its result back. The brand picker starts a model
 * picker of its own; city goes through provinces, and the chassis and engine numbers go through
 * ChangeMsgActivity. The ok button must stay disabled until every field is filled. Pressing it
 * finishes the screen and opens the scanner with the new car id, and a server login then shows
 * that the stored car matches what the screen displayed.
 */
package com.lanlevio.CouldKeyDrive.account;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.carbrand.CarBrandActivity;
import com.lanlevio.CouldKeyDrive.activity.carbrand.CarTypeActivity;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.city.ChoseCityActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.BindCarActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.MipcaActivityCapture;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind the car through its pickers (brand and model, city, engine and chassis numbers). */
public class BindCarTest extends AppTest {

    @Test
    public void bindCar() throws Exception {
        StandIn.Account account = StandIn.account(false, false);
        // Set before the screen is built, so that its requests carry this account's user id.
        StaticModel.USERID = account.userId;
        BindCarActivity bind = Robolectric.buildActivity(BindCarActivity.class).setup().get();

        bind.findViewById(R.id.bindcar_brand).performClick();
        Flow.pick(bind, CarBrandActivity.class, brands -> {
            ListView list = brands.findViewById(R.id.carbrand_listview);
            list.performItemClick(null, 1, 0);
            // The model picker is started by the brand picker, so `brands` is its source; brands
            // must finish after taking that result, or the outer pick's isFinishing check fails.
            Flow.pick(brands, CarTypeActivity.class, types -> {
                ListView models = types.findViewById(R.id.cartype_listview);
                // Models load asynchronously; the wait needs more than one row so that position 1
                // exists.
                assertTrue(waitFor(() -> models.getAdapter() != null && models.getAdapter().getCount() > 1));
                models.performItemClick(null, 1, 0);
            });
        });

        bind.findViewById(R.id.bindcar_city).performClick();
        Flow.pick(bind, ChoseCityActivity.class, cities -> {
            LinearLayout provinces = cities.findViewById(R.id.ll_left);
            ListView list = cities.findViewById(R.id.lv_site);
            // More than two provinces are needed, because getChildAt(2) is clicked below.
            assertTrue(waitFor(() -> provinces.getChildCount() > 2 && list.getChildCount() > 0));
            // the last province has no cities: the list empties
            provinces.getChildAt(provinces.getChildCount() - 1).performClick();
            assertTrue(waitFor(() -> list.getChildCount() == 0));
            provinces.getChildAt(2).performClick();
            // More than one city is needed so that position 1 can be clicked.
            assertTrue(waitFor(() -> list.getChildCount() > 1));
            list.performItemClick(null, 1, 0);
        });

        // Still disabled after brand and city, because both numbers are empty.
        assertFalse(bind.findViewById(R.id.bindcar_ok_button).isEnabled());
        // numbers[i] fills fields[i]: the 17-character string goes to the chassis field and is
        // later read back as vehicleNumber; the other is read back as engineNumber.
        String[] numbers = {"LFV2A21K8G3012345", "EA888123456"};
        int[] fields = {R.id.bindcar_chassisnum, R.id.bindcar_ennum};
        for (int i = 0; i < 2; i++) {
            // Copied into a local because the lambda can capture only an effectively final value,
            // which the loop counter is not.
            String number = numbers[i];
            bind.findViewById(fields[i]).performClick();
            Flow.pick(bind, ChangeMsgActivity.class, edit -> {
                Flow.type(edit, R.id.change_input, number);
                edit.findViewById(R.id.chngemsg_ok_button).performClick();
            });
        }
        assertTrue(bind.findViewById(R.id.bindcar_ok_button).isEnabled());
        bind.findViewById(R.id.bindcar_ok_button).performClick();
        // The bind request is asynchronous, so the test waits for the finish.
        assertTrue(waitFor(bind::isFinishing));
        Intent scan = shadowOf(bind).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

        // The login data holds the bound car's fields, compared below with the screen and the scan
        // intent.
        JSONObject car = Flow.login(account.phone, StandIn.PASSWORD).getJSONObject("data");
        assertEquals(car.getString("carId"), scan.getStringExtra("id"));
        // The stored car type ends with the brand text that the screen shows.
        assertTrue(car.getString("carType").endsWith(Flow.text(bind, R.id.bindcar_brand)));
        assertEquals(Flow.text(bind, R.id.bindcar_city), car.getString("city"));
        assertEquals("EA888123456", car.getString("engineNumber"));
        assertEquals("LFV2A21K8G3012345", car.getString("vehicleNumber"));
    }
}
