/*
 * Robolectric tests that drive the car-secretary grid on the main screen as a signed-in user: cell
 * 0 queries violations, 1 is insurance, 2 maintenance, 3 the licence and 4 the inspection. Each
 * test signs in, opens the tab, taps a cell through Secretary.tapCell and opens the screen that
 * tap started from the captured intent. A screen opened for a result must be finishing before
 * Secretary.back hands its result to the screen that started it, and only then does that screen
 * show the new value. Replies arrive asynchronously, so checks poll with waitFor, and expected day
 * counts are computed from today with java.time.
 */
package com.lanlevio.CouldKeyDrive.secretary;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeCarNumActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.CheckCarActivity_out;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.DriveResetActivity_out;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.InsuranceActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.maintenance.MaintenListActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.maintenance.MaintenanceActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.query.QueryListActivity;
import com.lanlevio.CouldKeyDrive.activity.main.smallmi.query.QueryillegalActivity;
import com.lanlevio.CouldKeyDrive.view.seekbar.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static com.lanlevio.CouldKeyDrive.secretary.Secretary.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secretary grid: violations, the plate, insurance, maintenance, licence, inspection (and the day counts). */
public class GridTest extends AppTest {
    /**
     * Without a plate the query is refused with a toast and starts nothing; once the province 浙 is
     * picked and a six-character number saved, the query opens the result list with its totals.
     */
    @Test
    public void violationsAfterSettingPlate() throws Exception {
        Secretary.signedIn();
        MainActivity main = Secretary.openTab();
        QueryillegalActivity query = Secretary.open(Secretary.tapCell(main, 0, QueryillegalActivity.class),
                QueryillegalActivity.class);
        assertEquals("EN12345", text(query, R.id.query_ennum));
        // no plate yet: the server refuses, nothing opens
        query.findViewById(R.id.query_button).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("请先添加车牌号", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so null here proves the
        // refused query started no screen.
        assertNull(shadowOf(query).getNextStartedActivity());

        query.findViewById(R.id.query_carnum).performClick();
        Intent request = Secretary.started(query, ChangeCarNumActivity.class);
        ChangeCarNumActivity plate = Secretary.open(request, ChangeCarNumActivity.class);
        Button ok = plate.findViewById(R.id.carnum_ok_button);
        assertFalse(ok.isEnabled());
        plate.findViewById(R.id.carnum_address).performClick();
        GridView provinces = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The province picker is a GridView in the most recent popup window; position 14 must be
        // 浙, as the next check waits for.
        provinces.performItemClick(null, 14, 14);
        assertTrue(waitFor(() -> "浙".equals(text(plate, R.id.carnum_address))));
        EditText number = plate.findViewById(R.id.carnum_input);
        // A1234 has five characters after the province and is rejected while the screen stays
        // open; A12345 has six and finishes it.
        number.setText("A1234");
        ok.performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(plate.isFinishing());
        number.setText("A12345");
        ok.performClick();
        assertTrue(waitFor(plate::isFinishing));
        // The query shows 浙A12345, province plus number, only after the plate screen's result is
        // handed back.
        Secretary.back(query, request, plate);
        assertEquals("浙A12345", text(query, R.id.query_carnum));

        query.findViewById(R.id.query_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so Secretary.started can still take it
        // and check its class.
        assertTrue(waitFor(() -> shadowOf(query).peekNextStartedActivity() != null));
        QueryListActivity list = Secretary.open(Secretary.started(query, QueryListActivity.class), QueryListActivity.class);
        assertEquals("浙A12345", text(list, R.id.title_text));
        assertEquals("违章次数：2", text(list, R.id.query_all_count));
        assertEquals("扣分：3", text(list, R.id.query_all_fine));
        assertEquals("罚款：350", text(list, R.id.query_all_moneys));
        ListView rows = list.findViewById(R.id.query_list);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("机动车不按规定停放", text(rows.getAdapter().getView(2, null, rows), R.id.query_item_title));
    }

    /**
     * Cell 1 starts InsuranceActivity with typeid 1. Saving a company typed in by hand and a due
     * date 30 days out makes the cell show 30, and reopening the screen shows the saved policy.
     */
    @Test
    public void insuranceFromGrid() throws Exception {
        Secretary.signedIn();
        MainActivity main = Secretary.openTab();
        Intent request = Secretary.tapCell(main, 1, InsuranceActivity.class);
        assertEquals(1, request.getIntExtra("typeid", 0));
        InsuranceActivity insurance = Secretary.open(request, InsuranceActivity.class);
        // the wheel's last entry, "other", asks for the company's name
        insurance.findViewById(R.id.insurance_company).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.insure_bar)).setSeletion(10);
        // Confirming the wheel's choice starts the one-field editor that Secretary.edit fills in
        // and hands back.
        Secretary.tapDialog(R.id.hint_btn);
        Secretary.edit(insurance, "众安保险");
        assertEquals("众安保险", text(insurance, R.id.insurance_company));
        // no date yet
        insurance.findViewById(R.id.insurance_button).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // Due in 30 days, so the grid cell is expected to count exactly 30.
        LocalDate due = LocalDate.now().plusDays(30);
        Secretary.pickDate(insurance, R.id.insurance_date, due);
        insurance.findViewById(R.id.insurance_button).performClick();
        assertTrue(waitFor(insurance::isFinishing));
        Secretary.back(main, request, insurance);
        assertTrue(waitFor(() -> "30".equals(Secretary.cell(main, 1))));

        // with a policy on record the screen shows the last one
        InsuranceActivity again = Secretary.open(Secretary.tapCell(main, 1, InsuranceActivity.class), InsuranceActivity.class);
        assertTrue(waitFor(() -> "众安保险".equals(text(again, R.id.insurance_company))));
        // The date field is expected in yyyy-MM-dd form, the form LocalDate.toString gives.
        assertEquals(due.toString(), text(again, R.id.insurance_date));
    }

    /** Cells 3 and 4 open the licence and inspection screens and show the days that they return. */
    @Test
    public void licenceAndInspectionFromGrid() throws Exception {
        Secretary.signedIn();
        MainActivity main = Secretary.openTab();
        LocalDate today = LocalDate.now();
        Intent request = Secretary.tapCell(main, 3, DriveResetActivity_out.class);
        DriveResetActivity_out reset = Secretary.open(request, DriveResetActivity_out.class);
        // The licence is dated five years back, and the cell is expected to count to six years
        // after that date.
        Secretary.pickDate(reset, R.id.reset_time, today.minusYears(5));
        reset.findViewById(R.id.reset_button).performClick();
        assertTrue(waitFor(reset::isFinishing));
        Secretary.back(main, request, reset);
        // Days from today to the picked date plus six years, which is one year ahead: 365, or 366
        // when a 29 February falls in that year.
        String licenceDays = ChronoUnit.DAYS.between(today, today.minusYears(5).plusYears(6)) + "";
        assertTrue(waitFor(() -> licenceDays.equals(Secretary.cell(main, 3))));

        Intent checkRequest = Secretary.tapCell(main, 4, CheckCarActivity_out.class);
        CheckCarActivity_out check = Secretary.open(checkRequest, CheckCarActivity_out.class);
        Secretary.pickDate(check, R.id.check_time, today.minusMonths(6));
        check.findViewById(R.id.check_age).performClick();
        Secretary.tapDialog(R.id.month_six);
        check.findViewById(R.id.check_button).performClick();
        assertTrue(waitFor(check::isFinishing));
        Secretary.back(main, checkRequest, check);
        // Days from today to one year after the picked date. With the date six months back that is
        // about half a year, 181 to 184 days depending on the months spanned.
        String inspectionDays = ChronoUnit.DAYS.between(today, today.minusMonths(6).plusYears(1)) + "";
        assertTrue(waitFor(() -> inspectionDays.equals(Secretary.cell(main, 4))));
    }

    /**
     * Cell 2 is blank until a record exists. Adding one with a 90-day interval makes it show 90,
     * and editing the record to 180 days updates the list row without adding one. After that, the
     * cell opens the list instead of the add screen.
     */
    @Test
    public void maintenanceAddEditAndGridDays() throws Exception {
        Secretary.signedIn();
        MainActivity main = Secretary.openTab();
        // An empty string means the cell's day count is hidden, since no maintenance record exists
        // yet.
        assertEquals("", Secretary.cell(main, 2));
        Intent request = Secretary.tapCell(main, 2, MaintenanceActivity.class);
        // From the grid the add screen gets typeid 3; from the list, editing sends 2 and adding
        // sends 1.
        assertEquals(3, request.getIntExtra("typeid", 0));
        MaintenanceActivity add = Secretary.open(request, MaintenanceActivity.class);
        Button save = add.findViewById(R.id.mainten_button);
        LocalDate today = LocalDate.now();
        Secretary.pickDate(add, R.id.mainten_data, today);
        Secretary.type(add, R.id.mainten_km, "12000");
        add.findViewById(R.id.mainten_next_data).performClick();
        Secretary.tapDialog(R.id.day_90);
        // Date, mileage and interval are set, yet save stays disabled until the next mileage is
        // typed as well.
        assertFalse(save.isEnabled());
        Secretary.type(add, R.id.mainten_next_km, "17000");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(waitFor(add::isFinishing));
        // Saving also started the maintenance list from the add screen. Its intent is taken now,
        // and the list is opened only after the grid has been checked.
        Intent listIntent = Secretary.started(add, MaintenListActivity.class);
        // The grid's maintenance cell shows the days the server counts
        Secretary.back(main, request, add);
        assertTrue(waitFor(() -> "90".equals(Secretary.cell(main, 2))));

        MaintenListActivity list = Secretary.open(listIntent, MaintenListActivity.class);
        ListView rows = list.findViewById(R.id.mainten_list);
        // Polled until the adapter exists and holds the single saved record.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(today.toString(), text(row, R.id.mainten_item_data));
        assertEquals("12000公里", text(row, R.id.mainten_item_km));
        assertEquals("90天", text(row, R.id.mainten_item_time));
        // edit the record: 180 days to the next one
        row.findViewById(R.id.change_button).performClick();
        Intent editRequest = Secretary.started(list, MaintenanceActivity.class);
        assertEquals(2, editRequest.getIntExtra("typeid", 0));
        MaintenanceActivity edit = Secretary.open(editRequest, MaintenanceActivity.class);
        assertEquals("12000", text(edit, R.id.mainten_km));
        edit.findViewById(R.id.mainten_next_data).performClick();
        Secretary.tapDialog(R.id.day_180);
        edit.findViewById(R.id.mainten_button).performClick();
        assertTrue(waitFor(edit::isFinishing));
        Secretary.back(list, editRequest, edit);
        // The row view is rebuilt from the adapter, because the one built before the edit still
        // shows 90天.
        assertTrue(waitFor(() -> "180天".equals(text(rows.getAdapter().getView(0, null, rows), R.id.mainten_item_time))));
        // Still one row, because the edit changed the record instead of adding another.
        assertEquals(1, rows.getAdapter().getCount());
        list.findViewById(R.id.mainten_add).performClick();
        assertEquals(1, Secretary.started(list, MaintenanceActivity.class).getIntExtra("typeid", 0));

        // with days on record the grid cell opens the list
        Secretary.tapCell(main, 2, MaintenListActivity.class);
    }
}
