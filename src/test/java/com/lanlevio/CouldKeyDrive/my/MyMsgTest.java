/*
 * Drives the profile screen MyMsgActivity. It changes the name through ChangeMsgActivity, the sex
 * through a dialog, and the avatar through SelectPicDigActivity fed with a synthetic camera
 * result. Results are not passed between built activities by themselves, so each finished child's
 * result intent is handed to its parent with receiveResult and request code 1 before the parent is
 * checked. Each change is checked on screen, in StaticModel fields and on the server through
 * MyTab.profile.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.change.ChangeMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.MyMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.SelectPicDigActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: changing the name, the sex and the avatar from the My tab's profile screen. */
public class MyMsgTest extends AppTest {
    @Test
    public void changeNameAndSex() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = MyTab.open();
        Intent msgIntent = MyTab.tap(main, R.id.memsg_layout, MyMsgActivity.class);
        MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class, msgIntent).setup().get();

        // follow taps the name row and builds ChangeMsgActivity from the intent that row started.
        ChangeMsgActivity edit = MyTab.follow(msg, R.id.mymsg_name_onclick, ChangeMsgActivity.class);
        ((EditText) edit.findViewById(R.id.change_input)).setText("李四");
        edit.findViewById(R.id.chngemsg_ok_button).performClick();
        // Confirming finishes the edit screen at once, and its result intent then carries the new
        // name.
        assertTrue(edit.isFinishing());
        shadowOf(msg).receiveResult(edit.getIntent(), 1, shadowOf(edit).getResultIntent());
        // Once the name arrives, MyMsgActivity sets a result of its own, which is awaited before
        // its text is read.
        assertTrue(waitFor(() -> shadowOf(msg).getResultIntent() != null));
        assertEquals("李四", ((TextView) msg.findViewById(R.id.mymsg_name)).getText().toString());
        // back on the My tab the header takes the new name
        shadowOf(main).receiveResult(msgIntent, 1, shadowOf(msg).getResultIntent());
        assertEquals("李四", ((TextView) main.findViewById(R.id.name)).getText().toString());

        msg.findViewById(R.id.mymsg_sex_onclick).performClick();
        // The latest shown dialog is taken to be the sex dialog; choosing the woman option and
        // then OK submits it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_dialog_woman).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_ok).performClick();
        // SEXid changes only after the server replies, so the wait comes before the screen text is
        // checked.
        assertTrue(waitFor(() -> StaticModel.SEXid == 2));
        assertEquals("女", ((TextView) msg.findViewById(R.id.mymsg_sex)).getText().toString());
        assertFalse(msg.findViewById(R.id.mymsg_headimg).isSelected());
        // The result intent carries typeid 1 after a change; 0 is only the default used when the
        // extra is absent.
        assertEquals(1, shadowOf(msg).getResultIntent().getIntExtra("typeid", 0));
        assertEquals("李四", MyTab.profile(account).getString("realName"));
        assertEquals(2, MyTab.profile(account).getInt("sex"));
    }

    @Test
    public void changeAvatarUploadsPicture() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // HEAD is cleared first, so the startsWith check below can only pass through the upload.
        StaticModel.HEAD = "";
        MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        SelectPicDigActivity select = MyTab.follow(msg, R.id.memsg_head_layout, SelectPicDigActivity.class);
        select.findViewById(R.id.select_pic_camera).performClick();
        Intent camera = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 120 by 120 red bitmap is the camera's thumbnail, delivered under the "data" extra in
        // the way ACTION_IMAGE_CAPTURE returns it.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(select).receiveResult(camera, SelectPicDigActivity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(select.isFinishing());
        shadowOf(msg).receiveResult(select.getIntent(), 1, shadowOf(select).getResultIntent());
        assertTrue(waitFor(() -> shadowOf(msg).getResultIntent() != null));
        assertEquals(1, shadowOf(msg).getResultIntent().getIntExtra("typeid", 0));
        // HEAD holds the server's relative path under "head/", and the avatar in the login reply
        // must equal it.
        assertTrue(StaticModel.HEAD.startsWith("head/"));
        assertEquals(StaticModel.HEAD, MyTab.profile(account).getString("avatar"));
        // opened again, the screen loads the new avatar from the server's file store
        Robolectric.buildActivity(MyMsgActivity.class).setup();
        // The full image URI is CARADDRESS followed by the relative path, and the wait ends when
        // ImageLoader's memory cache holds a bitmap for it.
        String avatar = Contants.CARADDRESS + StaticModel.HEAD;
        assertTrue(waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(avatar,
                ImageLoader.getInstance().getMemoryCache()).isEmpty()));
    }
}
