/*
 * Tests the connection state machine against platform and network events. Once logged in, the
 * platform is made silent, and a network change has to move the director to state 5. With the
 * platform back, a request from the fortify screen raises the banner, and its Reconnect button
 * logs in again to state 2. A login elsewhere then moves the state to 8, and the next network-up
 * event must lead to a new login.
 */
package cw.cex.logical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.start.AppHost;
import cw.cex.ui.MainActivity;
import cw.cex.ui.ManualFortifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ReconnectStateTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Network news while logged in sends a heartbeat, which finds the platform silent (state 5); a request then
     * shows the banner whose Reconnect logs in again. Put out by a login elsewhere (8), the app logs in again
     * when the network comes back.
     */
    @Test
    public void heartbeatBannerReconnectAndLoginElsewhere() {
        MainActivity main = host.mainScreen("80010001", "123456");
        IConnectionDirector director = CEXContext.getConnectionDirector("80010001");
        // The platform stops answering before the network event, so the heartbeat that event sends
        // gets no reply.
        Platform.put(Platform.data(), "platformDown", true);
        ReconnectTest.network(host, true);
        assertEquals(5, director.getConnectionState());
        Platform.put(Platform.data(), "platformDown", false);
        // Opens the fortify screen and taps its button to send a request, which is what shows the
        // banner.
        host.start(new android.content.Intent(main, ManualFortifyActivity.class)).findViewById(R.id.setFF_btn).performClick();
        // The banner appears asynchronously, so the test polls for up to 5 s.
        host.runUntil(() -> banner() != null, 5000);
        Button reconnect = banner();
        assertEquals(main.getString(R.string.connection_on), reconnect.getText().toString());
        reconnect.performClick();
        host.run(1000);
        assertEquals(2, director.getConnectionState());
        Platform.loginElsewhere("80010001");
        // The state change follows the platform's notice asynchronously, so the test polls for it.
        host.runUntil(() -> director.getConnectionState() == 8, 5000);
        assertEquals(8, director.getConnectionState());
        ReconnectTest.network(host, true);
        assertEquals(2, director.getConnectionState());
    }

    /** The close button of the message banner that shows. */
    public static Button banner() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Searches every view added to the window manager, not just the activity's own views, and
        // returns the first visible one that holds the banner button.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v.findViewById(R.id.notifyTitleButton) != null && v.getVisibility() == View.VISIBLE) {
                return (Button) v.findViewById(R.id.notifyTitleButton);
            }
        }
        return null;
    }
}
