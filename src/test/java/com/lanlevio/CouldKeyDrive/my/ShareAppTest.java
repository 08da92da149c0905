/*
 * Clicks the My tab's share entry and inspects the OnekeyShare panel the app showed last. The
 * panel must carry a t.cn short link, the title string, a non-empty image file and a Weibo text
 * that starts with the link. The test then waits for the awarded points to appear on the power tab
 * and on the server.
 */
package com.lanlevio.CouldKeyDrive.my;

import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.AppTest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.StandIn;
import com.lanlevio.CouldKeyDrive.activity.main.MainActivity;

import org.junit.Test;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.lanlevio.CouldKeyDrive.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J31: sharing the app from the My tab: a short link, the share panel, and the points it earns. */
public class ShareAppTest extends AppTest {
    @Test
    public void shareAppEarnsPoints() throws Exception {
        StandIn.Account account = StandIn.signedIn();
        MainActivity main = MyTab.open();
        MyTab.view(main).findViewById(R.id.share_layout).performClick();
        assertTrue(waitFor(() -> OnekeyShare.getLastShown() != null));

        OnekeyShare shown = OnekeyShare.getLastShown();
        String url = shown.getParams().get("url");
        // The URL is passed as the assertion message, so a failure shows the actual value.
        assertTrue(url, url.startsWith("http://t.cn/"));
        assertEquals(main.getString(R.string.my_appshare_title), shown.getParams().get("title"));
        assertTrue(new File(shown.getParams().get("imagePath")).length() > 0);
        String weibo = shown.getWeiboParams().getText();
        // The Weibo text must be the link, then a space, then more text, in at most 139
        // characters.
        assertTrue(weibo, weibo.startsWith(url + " ") && weibo.length() <= 139);

        // the award reaches the power tab's points through the "getscore" broadcast
        TextView points = main.findViewById(R.id.power_money);
        // The account starts with no points, so 10 on screen and 10 in the server's login reply
        // both come from this one share.
        assertTrue(waitFor(() -> "10".equals(points.getText().toString())));
        assertEquals(10, MyTab.profile(account).getInt("score"));
    }
}
