/*
 * Opens BackActivity the way the About screen starts it, from the captured intent of the
 * about_back tap, then presses the send button in the title bar. Text in the field is sent, and
 * the screen finishes with the thanks toast. An empty field shows setting_back_tip and keeps the
 * screen open. Both tests sign in first.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.content.Intent;
import android.widget.EditText;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.my.about.AboutActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.about.BackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: feedback from the About screen's entry. */
public class BackTest extends AppTest {
    private BackActivity openFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_back).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        // The class check fails early if the entry ever starts a different screen.
        assertEquals(BackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BackActivity.class, next).setup().get();
    }

    @Test
    public void feedbackIsSentAndScreenCloses() throws Exception {
        StandIn.signedIn();
        BackActivity activity = openFeedback();
        ((EditText) activity.findViewById(R.id.back_input)).setText("锁车反应有点慢");
        activity.findViewById(R.id.title_right_text).performClick();
        // Finishing happens only after the send completes, so it is waited for, and the toast is
        // read after that.
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        StandIn.signedIn();
        BackActivity activity = openFeedback();
        activity.findViewById(R.id.title_right_text).performClick();
        // With no text typed, the toast is checked at once with no wait and the screen stays open,
        // so the empty field is caught on the spot.
        assertEquals(activity.getString(R.string.setting_back_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
