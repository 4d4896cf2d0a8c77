/*
 * Starts the download server, logs in and waits for the account's custom service number to be
 * stored. It then opens the traffic services from the main screen and checks the rescue list, the
 * dial intent of the rescue button and the URL loaded by the rescue page.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.pelberix.cex.module.R;

import cw.cex.casp.DownloadServer;
import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficRescueTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * The traffic services list the rescue items, call the service centre (the one of the brand of the account's
     * sub-centre, downloaded at login, before the platform's) and open the account's rescue page.
     */
    @Test
    public void rescueModuleCallsAndShowsRescuePage() throws Exception {
        // Started before login, because the service number is downloaded during login.
        DownloadServer.start();
        MainActivity main = host.mainScreen("80010001", "123456");
        // Polls every 100 ms for up to 5000 ms until the downloaded number is stored, so the call
        // below can use it.
        for (int t = 0; t < 5000 && CEXContext.getPreference("80010001").getPreference("custom_service_number").getValue().equals(""); t += 100) {
            host.run(100);
        }
        TrafficManageActivity traffic = (TrafficManageActivity) InfoEditTest.tapModule(host, main, TrafficManageActivity.class);
        assertEquals(5, ((ListView) traffic.findViewById(R.id.rescueListView)).getAdapter().getCount());
        traffic.findViewById(R.id.jiuyuan).performClick();
        host.run(200);
        // The last intent leaving the app is the call.
        assertEquals("tel:96911", host.outside.get(host.outside.size() - 1).getDataString());
        traffic.findViewById(R.id.right_press).performClick();
        ServiceRules page = host.runUntil(ServiceRules.class, 2000);
        assertEquals("http://127.0.0.1/rescue.html", shadowOf((WebView) page.findViewById(R.id.serviceWebView)).getLastLoadedUrl());
    }
}
