/*
 * Tests three secretary screens by building each activity directly and driving its form through
 * the Secretary helpers: date pickers, a dialog choice, typed text and results fed back from
 * pickers. Each save or submit button stays disabled until its required fields are filled. The
 * inspection and licence screens finish with a result intent whose data is the number of days from
 * today to the next due date. The valuation screen opens a result screen with the price, and a
 * first registration date in the future is refused with the server's message.
 */
package com.lanlevio.CouldKeyDrive.secretary;

import android.content.Intent;
import android.widget.Button;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.carbrand.CarBrandActivity;
import com.lanlevio.CouldKeyDrive.activity.city.ChoseCityActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.CheckCarActivity_out;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.DriveResetActivity_out;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.valuation_out.CarValuationActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.valuation_out.ValutionResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static com.lanlevio.CouldKeyDrive.secretary.Secretary.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inspection, licence and valuation screens' rules, each screen started by its class. */
public class DatesTest extends AppTest {
    /**
     * Taken once when the class loads; every picked date and every expected day count is computed
     * from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Last inspection half a year ago, car 6 to 15 years old: the next one is a year after it. */
    @Test
    public void annualInspection() throws Exception {
        Secretary.signedIn();
        CheckCarActivity_out check = Robolectric.buildActivity(CheckCarActivity_out.class).setup().get();
        Button save = check.findViewById(R.id.check_button);
        // Six months back lies inside the one-year cycle, so the next inspection is still ahead of
        // today.
        LocalDate last = TODAY.minusMonths(6);
        Secretary.pickDate(check, R.id.check_time, last);
        // A date alone is not enough; the age range must also be chosen.
        assertFalse(save.isEnabled());
        check.findViewById(R.id.check_age).performClick();
        // month_six is the dialog option that the field then shows as 2：6至15年.
        Secretary.tapDialog(R.id.month_six);
        assertEquals("2：6至15年", text(check, R.id.check_age));
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(waitFor(check::isFinishing));
        // Result code 1 and the day count go back to the caller.
        assertEquals(1, shadowOf(check).getResultCode());
        // The expected count runs from today to one year after the last inspection, which is about
        // half a year's worth of days.
        assertEquals(ChronoUnit.DAYS.between(TODAY, last.plusYears(1)) + "",
                shadowOf(check).getResultIntent().getStringExtra("data"));
    }

    /** A licence first issued 5 years ago is renewed 6 years after it. */
    @Test
    public void licenceRenewal() throws Exception {
        Secretary.signedIn();
        DriveResetActivity_out reset = Robolectric.buildActivity(DriveResetActivity_out.class).setup().get();
        Button save = reset.findViewById(R.id.reset_button);
        // The button stays disabled until an issue date is picked.
        assertFalse(save.isEnabled());
        LocalDate issued = TODAY.minusYears(5);
        Secretary.pickDate(reset, R.id.reset_time, issued);
        // The field shows the picked date as yyyy-MM-dd, the same form that LocalDate.toString
        // gives.
        assertEquals(issued.toString(), text(reset, R.id.reset_time));
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(waitFor(reset::isFinishing));
        // Renewal is due six years after issue, so an issue five years back leaves about one year
        // of days.
        assertEquals(ChronoUnit.DAYS.between(TODAY, issued.plusYears(6)) + "",
                shadowOf(reset).getResultIntent().getStringExtra("data"));
    }

    /** A 3-year-old car bought for 20 (ten thousand yuan) with 30000 km is worth 12. */
    @Test
    public void carValuation() throws Exception {
        Secretary.signedIn();
        CarValuationActivity valuation = Robolectric.buildActivity(CarValuationActivity.class).setup().get();
        Button ok = valuation.findViewById(R.id.valuation_button);
        // city and car type come back from their pickers as those screens return them
        valuation.findViewById(R.id.valuation_city).performClick();
        // Secretary.started finds the intent the click started for ChoseCityActivity.
        // receiveResult then delivers result code 1 to it, with the city, the province and both
        // ids as extras.
        shadowOf(valuation).receiveResult(Secretary.started(valuation, ChoseCityActivity.class), 1, new Intent()
                .putExtra("data", "杭州市").putExtra("provice", "浙江省").putExtra("id", "330000").putExtra("typeid", "330100"));
        valuation.findViewById(R.id.valuation_brand).performClick();
        // The car type picker works the same way; here typeid is an int, while the city's is a
        // string.
        shadowOf(valuation).receiveResult(Secretary.started(valuation, CarBrandActivity.class), 1, new Intent()
                .putExtra("id", "1").putExtra("typeid", 101).putExtra("data", "1.6L 自动舒适型"));
        Secretary.pickDate(valuation, R.id.valuation_uptime, TODAY.minusYears(3));
        Secretary.type(valuation, R.id.valuation_km, "30000");
        // Mileage without a new price still leaves the button disabled.
        assertFalse(ok.isEnabled());
        Secretary.type(valuation, R.id.valuation_newprice, "20");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // peekNextStartedActivity leaves the intent in place, so Secretary.started can take it
        // next.
        assertTrue(waitFor(() -> shadowOf(valuation).peekNextStartedActivity() != null));
        ValutionResultActivity result = Secretary.open(Secretary.started(valuation, ValutionResultActivity.class),
                ValutionResultActivity.class);
        assertEquals("12万元", text(result, R.id.valuation_price));

        // a first registration in the future is refused with the server's message
        Secretary.pickDate(valuation, R.id.valuation_uptime, TODAY.plusYears(1));
        // The other fields stay as they were, so the refusal comes from the future registration
        // date alone.
        ok.performClick();
        assertTrue(waitFor(() -> "请填写正确的车辆信息".equals(ShadowToast.getTextOfLatestToast())));
    }
}
