/*
 * Signs in as 80010001 with DownloadServer running and waits until the main screen's download has
 * filled the account's preferences. It then checks the stored brand name, service number and
 * sub-centre id, and that the running screen still shows the plain title. It leaves with back and
 * starts again from SplashActivity to see the title change.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.DownloadServer;
import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IPreference;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen fetches the brand of the account's sub-centre; it shows at the next start. */
@RunWith(RobolectricTestRunner.class)
public class BrandDownloadTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        Platform.reset();
        // The server is started after the reset, so the main screen's fetch has something to
        // answer it.
        DownloadServer.start();
    }

    @Test
    public void brandOfSubCentreIsSavedAndShownAtNextStart() {
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        IPreference prefs = CEXContext.getPreference("80010001");
        // Polls in 100 ms steps, at most 100 times (10 s of host time), until custom_file_exists
        // holds a value.
        for (int i = 0; i < 100 && prefs.getPreference("custom_file_exists").getValue().isEmpty(); i++) {
            host.run(100);
        }
        assertEquals("Sunrise Motors", prefs.getPreference("custom_brand_name").getValue());
        assertEquals("96911", prefs.getPreference("custom_service_number").getValue());
        assertEquals("0101", prefs.getPreference("get_sub_center_id").getValue());
        // The brand is saved but not yet shown: the running main screen keeps the title CEX.
        assertEquals("CEX", ((TextView) main.findViewById(R.id.TextTitle)).getText().toString());

        // back leaves the app; opened again from the launcher, the main screen shows the brand
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(500);
        // A fresh start from the launcher makes the main screen read the saved brand.
        host.start(SplashActivity.class);
        main = host.runUntil(MainActivity.class, 8000);
        assertEquals("Sunrise Motors", ((TextView) main.findViewById(R.id.TextTitle)).getText().toString());
    }
}
