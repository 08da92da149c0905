package com.lanlevio.CouldKeyDrive.secretary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the car-secretary tests: the tab as a signed-in user reaches it, and the pickers its screens use. */
final class Secretary {
    private Secretary() {
    }

    /** A fresh account with car and device, remembered so that the main screen logs in again. */
    static StandIn.Account signedIn() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        SaveUtil.SaveAuto(true);
        return account;
    }

    /** The main screen after its re-login, with the secretary tab tapped and its first news page answered. */
    static MainActivity openTab() {
        MainActivity main = openMain();
        main.findViewById(R.id.smallmi_item).performClick();
        assertTrue(waitFor(() -> list(main) != null && !spinning(main) && list(main).getCount() == 12));
        return main;
    }

    /** Whether the pull-to-refresh spinner still turns (it stops when the first news page answers). */
    static boolean spinning(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.SmallRefresh)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** The main screen after its re-login. */
    static MainActivity openMain() {
        StaticModel.LOGINSTATE = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> StaticModel.LOGINSTATE));
        return main;
    }

    static ListView list(MainActivity main) {
        return main.findViewById(R.id.small_listview);
    }

    /** The day count a grid cell shows, "" when hidden. */
    static String cell(MainActivity main, int position) {
        View item = ((GridView) main.findViewById(R.id.small_gridview)).getChildAt(position);
        TextView days = item.findViewById(R.id.small_griditem_buttom);
        return days.getVisibility() == View.VISIBLE ? days.getText().toString() : "";
    }

    /** Taps a grid cell (again while the day counts are still loading) until it starts the screen. */
    static Intent tapCell(MainActivity main, int position, Class<?> next) {
        GridView grid = main.findViewById(R.id.small_gridview);
        assertTrue(waitFor(() -> grid.performItemClick(grid.getChildAt(position), position, position)
                && shadowOf(main).peekNextStartedActivity() != null));
        return started(main, next);
    }

    /** The screen the activity started last, checked against the expected class. */
    static Intent started(Activity from, Class<?> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result back to the one that started it with the intent. */
    static void back(Activity to, Intent request, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the view, picks the date in the date dialog it opens and confirms. */
    static void pickDate(Activity activity, int id, LocalDate date) {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(date.getYear(), date.getMonthValue() - 1,
                date.getDayOfMonth());
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> true);
    }

    /** Taps a dialog's button. */
    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Taps the view, types the value into the one-field editor it opens and brings it back. */
    static void type(Activity activity, int id, String value) {
        activity.findViewById(id).performClick();
        edit(activity, value);
    }

    /** Types the value into the one-field editor the activity has just started and brings it back. */
    static void edit(Activity activity, String value) {
        Intent request = started(activity, ChangeMsgActivity.class);
        ChangeMsgActivity editor = open(request, ChangeMsgActivity.class);
        ((EditText) editor.findViewById(R.id.change_input)).setText(value);
        editor.findViewById(R.id.chngemsg_ok_button).performClick();
        back(activity, request, editor);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
