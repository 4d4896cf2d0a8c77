/*
 * Checks the navigation-call tile. Without the map package installed, its notice leads to a
 * download page; once the package is installed, the tile places one call. Both taps go through
 * BCallTest.tap, and outgoing intents collect in host.outside, so each step checks that list's
 * size and its newest entry.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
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
public class NavigationCallTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Installs the navigation app the code looks for, at the given version. */
    public static void installMap(int versionCode) {
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        map.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
    }

    /** Without AMap the tile offers it; with it, one call to the service centre (no brand: the platform's number). */
    @Test
    public void offersTheMapAppThenDialsTheServiceCentreOnce() {
        BCallTest.withoutBrand();
        host.logIn("80010001", "123456");
        BCallTest.tap(host, NavigationCallActivity.class);
        host.run(200);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_notice_amap),
                ((TextView) notice.getContentView().findViewById(R.id.tv_notice_Message)).getText().toString());
        // Confirming the notice must send exactly one ACTION_VIEW intent, the first entry in
        // host.outside.
        notice.getContentView().findViewById(R.id.btn_notice_OK).performClick();
        host.run(200);
        assertEquals(1, host.outside.size());
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        assertEquals("http://www.example.com/amap/download", host.outside.get(0).getDataString());

        // After installing at version 300, a second tap must dial instead of showing the notice,
        // which makes the intent list grow to two.
        installMap(300);
        BCallTest.tap(host, NavigationCallActivity.class);
        host.run(1000);
        assertEquals(2, host.outside.size());
        assertEquals(Intent.ACTION_CALL, host.outside.get(1).getAction());
        assertEquals("tel:4008001234", host.outside.get(1).getDataString());
    }
}
