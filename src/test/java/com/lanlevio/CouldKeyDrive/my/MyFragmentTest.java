/*
 * Checks the My tab of MainActivity through the MyTab helpers. It covers the header after a
 * server-side profile change without VIP, and the header with a VIP granted by StandIn. The first
 * test also taps each of five entries and checks the activity each one starts.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.view.View;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.CarMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.CenterActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.MyMsgActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.about.AboutActivity;
import com.lanlevio.CouldKeyDrive.activity.main.my.vip.VipCenterActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: the My tab's header (name, avatar frame by sex) and VIP expiry, and the screens it opens. */
public class MyFragmentTest extends AppTest {
    @Test
    public void headerWithoutVipAndEntries() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // Name and sex are changed on the server before MyTab.open, so the tab's first load must
        // already show them.
        StandIn.post(Contants.CHANGEURL, "userId", account.userId, "realName", "张小明", "sex", "2");
        MainActivity main = MyTab.open();
        View tab = MyTab.view(main);
        assertEquals("张小明", ((TextView) tab.findViewById(R.id.name)).getText().toString());
        // Without VIP, the avatar frame and the VIP tag stay unselected and the date text carries
        // no expiry suffix.
        assertFalse(tab.findViewById(R.id.headimg).isSelected());
        assertFalse(tab.findViewById(R.id.vip_tag).isSelected());
        assertFalse(((TextView) tab.findViewById(R.id.vip_date)).getText().toString().contains("到期"));
        // Each tap pops its own started intent, so the five entries are checked independently in
        // turn.
        MyTab.tap(main, R.id.memsg_layout, MyMsgActivity.class);
        MyTab.tap(main, R.id.vip_layout, VipCenterActivity.class);
        MyTab.tap(main, R.id.carmsg_layout, CarMsgActivity.class);
        MyTab.tap(main, R.id.center_layout, CenterActivity.class);
        MyTab.tap(main, R.id.about_layout, AboutActivity.class);
    }

    @Test
    public void vipExpiryShown() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // StandIn.vip returns the expiry text the server will report, and the tab must show it
        // followed by the suffix.
        String expiry = StandIn.vip(account);
        View tab = MyTab.view(MyTab.open());
        assertEquals(expiry + "到期", ((TextView) tab.findViewById(R.id.vip_date)).getText().toString());
        // With VIP, both the tag and the avatar frame are selected, although the sex is not
        // changed in this test.
        assertTrue(tab.findViewById(R.id.vip_tag).isSelected());
        assertTrue(tab.findViewById(R.id.headimg).isSelected());
    }
}
