/*
 * Fills BindMsgActivity's profile: name and ID card go through ChangeMsgActivity, picked with
 * Flow.pick, and sex goes through a dialog. The user id and the saved phone are set before the
 * screen is built, and the screen shows that phone. Pressing ok finishes the screen and opens the
 * scanner with the same car id. A server login then shows the stored name, sex and ID card.
 */
package com.lanlevio.CouldKeyDrive.account;

import android.app.Dialog;
import android.content.Intent;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.BindMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.regist.bind.MipcaActivityCapture;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complete the profile (name, sex, ID card); the screen is started by its class. */
public class BindMsgTest extends AppTest {

    @Test
    public void completeProfile() throws Exception {
        StandIn.Account account = StandIn.account(true, false);
        StaticModel.USERID = account.userId;
        // The screen reads the phone it shows from the saved value, as the check below confirms.
        SaveUtil.SavePhone(account.phone);
        BindMsgActivity bind = Robolectric.buildActivity(BindMsgActivity.class,
                new Intent().putExtra("id", account.carId)).setup().get();
        assertEquals(account.phone, Flow.text(bind, R.id.bindmsg_phone));

        bind.findViewById(R.id.bindmsg_name).performClick();
        Flow.pick(bind, ChangeMsgActivity.class, edit -> {
            Flow.type(edit, R.id.change_input, "李四");
            edit.findViewById(R.id.chngemsg_ok_button).performClick();
        });
        bind.findViewById(R.id.bindmsg_sex).performClick();
        // The sex click shows a dialog; the latest one is that dialog.
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.sex_dialog_woman).performClick();
        sex.findViewById(R.id.sex_ok).performClick();
        // The row is updated after the dialog closes, so the test waits for the woman string.
        assertTrue(waitFor(() -> bind.getString(R.string.woman).equals(Flow.text(bind, R.id.bindmsg_sex))));
        bind.findViewById(R.id.bindmsg_cardnum).performClick();
        Flow.pick(bind, ChangeMsgActivity.class, edit -> {
            // 18 digits, where the 17-digit number in AccountRulesTest is refused.
            Flow.type(edit, R.id.change_input, "110101199003071234");
            edit.findViewById(R.id.chngemsg_ok_button).performClick();
        });

        // The save request is asynchronous; its end finishes the screen and starts the scanner.
        bind.findViewById(R.id.bindmsg_ok_button).performClick();
        assertTrue(waitFor(bind::isFinishing));
        Intent scan = shadowOf(bind).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        assertEquals(account.carId, scan.getStringExtra("id"));
        JSONObject user = Flow.login(account.phone, StandIn.PASSWORD).getJSONObject("data");
        assertEquals("李四", user.getString("realName"));
        // Choosing woman is stored as sex 2.
        assertEquals(2, user.getInt("sex"));
        assertEquals("110101199003071234", user.getString("idCard"));
    }
}
