/*
 * Covers a network drop while logged in. network() fakes the phone's connectivity and the
 * platform's link together. The test expects state 5 with the disconnected text while the network
 * is down. When it is back, it expects state 2, the session id from before the drop and the
 * connected text.
 */
package cw.cex.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.start.AppHost;
import cw.cex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** The phone's network goes (the platform's link with it) or comes back, and the phone says so. */
    static void network(AppHost host, boolean up) {
        // The platform flag is set before the broadcast so the app's reaction meets a platform
        // that matches the phone's network.
        Platform.put(Platform.data(), "networkDown", !up);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (up) {
            // Up is reported as a single connected Wi-Fi network, and down as no networks at all.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).clearAllNetworks();
        }
        // The connectivity broadcast is what the app listens to.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the app 1 s to react before the caller checks the state.
        host.run(1000);
    }

    /** The network drops: the main screen says so; when it is back the app logs in again with its session. */
    @Test
    public void networkLostAndBackLogsInAgainWithSavedSession() {
        MainActivity main = host.mainScreen("80010001", "123456");
        IConnectionDirector director = CEXContext.getConnectionDirector("80010001");
        // Kept so the test can check that logging in again reuses the same session rather than
        // starting a new one.
        int session = director.getSessionID();
        network(host, false);
        assertEquals(5, director.getConnectionState());
        assertTrue(AppHost.screenText(main).contains(main.getString(R.string.connect_false)));
        network(host, true);
        assertEquals(2, director.getConnectionState());
        assertEquals(session, director.getSessionID());
        assertTrue(AppHost.screenText(main).contains(main.getString(R.string.connect_ok)));
    }
}
