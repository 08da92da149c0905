/*
 * Switches the network with network(true/false), inherited from AppTest, while MainActivity is
 * open, and checks the toasts. Each change shows one notice and a repeated state shows none. A
 * command tapped while offline only shows net_no_tip1 and never reaches the server.
 */
package com.lanlevio.CouldKeyDrive.control;

import android.view.View;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;
import com.lanlevio.CouldKeyDrive.config.Contants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network-change notice; and HttpModelImpl's no-network path, which sends nothing. */
public class NetworkTest extends AppTest {
    @Test
    public void noticeWhenNetworkComesAndGoes() throws Exception {
        StandIn.signedIn();
        MainActivity main = Screens.main(R.id.power_item);
        network(true);
        assertEquals(main.getString(R.string.net_tip), ShadowToast.getTextOfLatestToast());
        network(false);
        assertEquals(main.getString(R.string.net_no_tip), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        network(false);
        // After the reset, going offline while already offline shows no toast, so only real
        // changes are announced.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineCommandIsNotSent() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        // The car starts unlocked, so the offline lock tap would change lockStatus if it were
        // sent.
        StandIn.post(Contants.OPENCARURL, "userId", account.userId, "carId", account.carId);
        MainActivity main = Screens.main(R.id.control_item);
        View find = main.findViewById(R.id.center_find);
        assertTrue(waitFor(() -> main.findViewById(R.id.center_unlock).isSelected()));
        network(false);
        main.findViewById(R.id.center_lock).performClick();
        assertEquals(main.getString(R.string.net_no_tip1), ShadowToast.getTextOfLatestToast());

        // back online, a later command goes through while the offline one never reached the server
        network(true);
        find.performClick();
        assertTrue(waitFor(find::isSelected));
        // lockStatus is still 1: the find sent after coming back online went through, but the
        // earlier lock did not.
        assertEquals(1, StandIn.device(account.carId, false).getInt("lockStatus"));
    }
}
