/*
 * Covers how a login ends. One test stays on a single login screen and tries the empty, wrong,
 * already signed-in, coded-failure and platform-down cases, reading each message from the latest
 * popup. The other test signs in, switches Platform's networkDown flag off and on with a
 * connectivity broadcast each time, and checks the connection state, the session id and the main
 * screen text. Name order makes the signing-in test run last.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connection states a login ends in, and what the login and main screens say of each. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's statics outlive a test: the one that signs in runs last
public class LoginStateTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    static PopupWindow popup() {
        // Returns the latest popup window of the application, or null when none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The message of the last notice popped up (WaitingPop). */
    static String popupText() {
        return ((TextView) popup().getContentView().findViewById(R.id.tvlove)).getText().toString();
    }

    @Test
    public void failedLoginsShowTheirMessagesAndStayOnLogin() {
        Activity login = host.startToLogin();

        host.logIn(login, "80010002", "");
        // An empty password raises no popup at all.
        assertNull(popup());

        host.logIn(login, "80010002", "wrong1");
        assertEquals(login.getString(R.string.connect_error), popupText());

        host.logIn(login, "80010003", "123456");
        assertEquals(login.getString(R.string.main_already_login), popupText());

        host.logIn(login, "80010004", "123456");
        // This case's message is the failure string with the code 0x03 appended.
        assertEquals(login.getString(R.string.start_longin_failed) + "0x03", popupText());

        // Setting platformDown in Platform's data makes the next login with valid details fail.
        Platform.put(Platform.data(), "platformDown", true);
        host.logIn(login, "80010002", "abc123");
        assertEquals(login.getString(R.string.login_fails), popupText());
        // After every failure the current screen is still the login screen.
        assertTrue(host.current() instanceof LoginAvtivity);
    }

    @Test
    public void lostLinkShownOnMainAndReloginKeepsSession() {
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        // The session id is kept to compare after reconnecting.
        int session = CEXContext.getConnectionDirector("80010001").getSessionID();

        Platform.put(Platform.data(), "networkDown", true);
        // The broadcast makes the app notice the network change; a second of host time lets it
        // act.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        host.run(1000);
        // State 5 is the one shown as connect_false; after recovery the state is 2, shown as
        // connect_ok.
        assertEquals(5, CEXContext.getConnectionDirector("80010001").getConnectionState());
        assertTrue(AppHost.screenText(main).contains(main.getString(R.string.connect_false)));

        Platform.put(Platform.data(), "networkDown", false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        host.run(1000);
        assertEquals(2, CEXContext.getConnectionDirector("80010001").getConnectionState());
        // The relink keeps the session id from before the loss.
        assertEquals(session, CEXContext.getConnectionDirector("80010001").getSessionID());
        assertTrue(AppHost.screenText(main).contains(main.getString(R.string.connect_ok)));
    }
}
