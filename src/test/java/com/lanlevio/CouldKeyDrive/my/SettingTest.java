/*
 * Tests the sound switch on SettingActivity. The switch starts on, a click turns it off, and a
 * newly built SettingActivity reads it back as off. MainActivity then starts with a remembered
 * login, and ShadowMediaPlayer's create listener counts the players that are made. The control tab
 * must make none while the sound is off, and exactly one once the switch is on again and the car's
 * state changes on the server.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.view.View;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.SettingActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.SaveUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J32: the settings screen's sound switch, kept across visits and obeyed by the control tab. */
public class SettingTest extends AppTest {
    @Test
    public void soundSwitchSilencesControlTab() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View music = setting.findViewById(R.id.setting_music);
        assertTrue(music.isSelected());
        music.performClick();
        assertFalse(music.isSelected());
        // A second SettingActivity showing the off state proves the choice is stored and not
        // merely held by the view.
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.setting_music).isSelected());

        AtomicInteger players = new AtomicInteger();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
        // Every data source gets an empty MediaInfo, so the shadow player accepts any source
        // instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SaveUtil.SaveAuto(true);
        // LOGINSTATE is cleared so the wait below can detect the re-login that the remembered
        // login triggers.
        StaticModel.LOGINSTATE = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> StaticModel.LOGINSTATE));
        main.findViewById(R.id.control_item).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.center_lock).isSelected()));
        // No player was created while the tab reached its locked state with the sound off.
        assertEquals(0, players.get());

        // The first settings screen's switch is clicked again, and the stored state lets the main
        // screen see the sound as on.
        music.performClick();
        assertTrue(music.isSelected());
        // the car is unlocked with its key: the tab's next status poll plays the unlock sound
        StandIn.post(Contants.OPENCARURL, "userId", account.userId, "carId", account.carId);
        assertTrue(waitFor(() -> main.findViewById(R.id.center_unlock).isSelected()));
        assertEquals(1, players.get());
    }
}
