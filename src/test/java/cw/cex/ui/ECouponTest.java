/*
 * Covers the e-coupon tile, which depends on a separate partner app. With the partner app absent
 * or too old, a tap shows a download offer, and OK opens the download page. With a new enough
 * version the tap launches the partner app with the account credentials. A cexmessage URI sets a
 * count on the tile, and the next tap clears it. The installed package is faked through
 * Robolectric's package manager shadow.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class ECouponTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Installs or replaces the fake partner package under the app's expected name with the given
     * version code.
     */
    private void installPartner(int versionCode) {
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.netwise.ematch.cex";
        partner.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(partner);
    }

    /** Taps the tile; the app offers a download: gives its message and what OK opens. */
    private String offer() {
        BCallTest.tap(host, ECouponActivity.class);
        host.run(200);
        // The offer is the latest popup window on the application.
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        notice.getContentView().findViewById(R.id.btn_notice_OK).performClick();
        host.run(200);
        // The last outside intent is what the OK button launched.
        Intent open = host.outside.get(host.outside.size() - 1);
        return ((TextView) notice.getContentView().findViewById(R.id.tv_notice_Message)).getText() + " "
                + open.getAction() + " " + open.getDataString();
    }

    /**
     * Returns the tile's message count, or an empty string when the count view is hidden.
     */
    private String badge(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        int pos = 0;
        // Finds the tile's grid position by matching the screen class name in moduleList, and
        // assumes that the tile is listed.
        while (!main.moduleList.get(pos).getName().equals(ECouponActivity.class.getName())) {
            pos++;
        }
        // Builds a fresh row through the adapter rather than reading a laid-out child, so the
        // count reflects the adapter's current data.
        TextView count = (TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.msgCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void partnerAppOpensOrIsOfferedAndItsMessageCountShows() {
        host.logIn("80010002", "abc123");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        assertEquals("The e-coupon app is not installed. Download it now? android.intent.action.VIEW "
                + "http://www.example.com/ecoupon/download", offer());
        // Version 29 still draws the update offer, while the version 30 install below is accepted.
        installPartner(29);
        assertEquals("A new version of the e-coupon app is available. Update now? android.intent.action.VIEW "
                + "http://www.example.com/ecoupon/download", offer());

        installPartner(30);
        BCallTest.tap(host, ECouponActivity.class);
        // The partner launch goes outside, so the main screen stays current.
        assertEquals(main, host.run(500));
        Intent partner = host.outside.get(host.outside.size() - 1);
        assertEquals("com.netwise.ematch.cex", partner.getPackage());
        // with the account and its saved password (the MD5 of abc123)
        assertEquals("androidEmatch://startApp?sourceApplication=cex_app&cexnumber=80010002"
                + "&password=e9a5b934db6905019371cfe0d9a9ede8", partner.getDataString());

        // The partner app tells how many messages it has: the main screen shows the count on the tile.
        Intent count = new Intent(Intent.ACTION_VIEW, Uri.parse("cexmessage://ematch?messagecount=3"));
        // Points the intent at the app activity that the package manager resolves for the
        // cexmessage URI, so the app's own intent filter is exercised.
        count.setClassName(app, app.getPackageManager().resolveActivity(count, 0).activityInfo.name);
        host.start(count);
        assertEquals(main, host.run(500));
        assertEquals("3", badge(main));
        BCallTest.tap(host, ECouponActivity.class);
        assertEquals(main, host.run(500));
        // Opening the partner app again clears the tile's count.
        assertEquals("", badge(main));
    }
}
