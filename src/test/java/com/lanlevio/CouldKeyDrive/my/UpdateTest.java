/*
 * Tests the update flow against a package file the StandIn server serves from
 * stubs/server/data/app. prompts counts the HintDialog instances shown so far, and prompt waits
 * until there is exactly one and checks its message. The first test starts the download from
 * SettingActivity, polls the cached file until it matches the served bytes, and checks that the
 * package is then rejected and removed. The second test checks that MainActivity prompts once and
 * not again for the same version.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.app.Dialog;
import android.app.NotificationManager;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.SettingActivity;
import com.lanlevio.CouldKeyDrive.dialog.HintDialog;
import com.lanlevio.CouldKeyDrive.utils.AppUtil;
import com.lanlevio.CouldKeyDrive.utils.FileUtil;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: the update check, its prompt and the download; the stand-in holds a newer package. */
public class UpdateTest extends AppTest {
    private static long prompts() {
        // Counts every HintDialog shown so far, including dialogs already dismissed.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof HintDialog).count();
    }

    private static Dialog prompt() {
        // Exactly one prompt is required, so a second prompt makes this wait fail.
        assertTrue(waitFor(() -> prompts() == 1));
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof HintDialog)
                .findFirst().get();
        assertEquals(prompt.getContext().getString(R.string.setting_update_true),
                ((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());
        return prompt;
    }

    @Test
    public void updateIsDownloadedAndChecked() throws Exception {
        byte[] served;
        // Takes the first .apk file in the directory; with none, next() throws
        // NoSuchElementException.
        try (DirectoryStream<Path> app = Files.newDirectoryStream(Paths.get("stubs/server/data/app"), "*.apk")) {
            served = Files.readAllBytes(app.iterator().next());
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_update).performClick();
        prompt().findViewById(R.id.hint_btn).performClick();
        assertEquals(setting.getString(R.string.setting_update_loading), ShadowToast.getTextOfLatestToast());
        NotificationManager notices = setting.getSystemService(NotificationManager.class);
        // Notification id 100 is the download's progress notice.
        assertNotNull(shadowOf(notices).getNotification(100));

        // the download thread reports to the main looper, which runs only when the test idles it
        File apk = FileUtil.getExternalCacheDirectory(setting, "CouldKeyDrive.apk");
        // Polls up to 500 times at 20 ms, about 10 s in all, until the file exists with the served
        // length; a shorter file keeps the loop waiting.
        for (int i = 0; i < 500 && !(apk.isFile() && apk.length() == served.length); i++) {
            Thread.sleep(20);
        }
        // Comparing every byte, not just the length, proves the download is whole.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // at 100% the notice goes and the package is checked: the placeholder is not signed like the app
        String failed = setting.getString(R.string.setting_updatefail);
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(notices).getNotification(100));
        // The rejected package is deleted, and no install screen is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void mainScreenPromptsOncePerVersion() throws Exception {
        StandIn.signedIn();
        SaveUtil.SaveAuto(true);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = prompt();
        // The version stored under "newupdate" is higher than the app's own version, which is what
        // caused the prompt.
        assertTrue(SPUtil.instance().getFloatKey("newupdate", 0) > AppUtil.getAppVersion(first));
        prompt.findViewById(R.id.dismiss_btn).performClick();
        assertFalse(prompt.isShowing());

        // A second MainActivity repeats the check. Waiting for a second downloadNewVersion reply
        // in the log makes sure that check ran before the prompts are counted.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("result").stream()
                .filter(log -> log.msg.contains("downloadNewVersion")).count() == 2));
        // The count stays at one, so the same version is not offered twice.
        assertEquals(1, prompts());
    }
}
