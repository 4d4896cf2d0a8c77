/*
 * Signs in as 80010002 and then changes the platform's account record and flags, sends
 * connectivity broadcasts and taps the connection icon to move the app through each connection
 * outcome. After every step, expect runs the host until the main screen's connection line reaches
 * that outcome's text. Most cases first drop the network, then change the platform, then tap to
 * reconnect, and each change is undone before the next case. The platform-down case calls reLogin
 * on the director instead, and the run ends by stopping it.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's connection line for each state the platform leads to, and the icon's reconnect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionStateTest {

    private final AppHost host = new AppHost();
    /**
     * Set once the main screen is up; line() and tap() read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void connectionLineFollowsStatesAndIconReconnects() {
        host.logIn("80010002", "abc123");
        main = host.runUntil(MainActivity.class, 5000);
        JSONObject account = Platform.data().optJSONArray("accounts").optJSONObject(1);
        // Right after sign-in the icon shows the connected drawable and state_1 shows the
        // locked-car drawable.
        expect("(80010002)Connected");
        assertEquals(R.drawable.ic_connect_ok, shadowOf(main.findViewById(R.id.ic_connect_image).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_car_locked, shadowOf(main.findViewById(R.id.state_1).getBackground()).getCreatedFromResId());

        // networkLost leaves the network up again when it returns, so the tap that follows reaches
        // the platform.
        networkLost();
        assertEquals(R.drawable.ic_connect_error, shadowOf(main.findViewById(R.id.ic_connect_image).getBackground()).getCreatedFromResId());
        tap();
        expect("(80010002)Connected");

        // A changed password makes the reconnect fail, and the line shows the general network
        // error.
        Platform.put(account, "password", "changed");
        networkLost();
        tap();
        expect("(80010002)Network connection error");
        Platform.put(account, "password", "abc123");
        tap();
        expect("(80010002)Connected");

        // With onlineElsewhere set, the reconnect reports a sign-in elsewhere; clearing it lets
        // the next tap connect again.
        Platform.put(account, "onlineElsewhere", true);
        Platform.put(account, "session", 1);
        networkLost();
        tap();
        expect("(80010002)This account is logged in elsewhere.");
        Platform.put(account, "onlineElsewhere", false);
        tap();
        expect("(80010002)Connected");

        // The failure code appears in hex in the line: 0x21 shows as "code 0x21".
        Platform.put(account, "loginFailedCode", 0x21);
        networkLost();
        tap();
        expect("(80010002)Login failed, code 0x21");
        account.remove("loginFailedCode");
        tap();
        // With the code removed the tap reconnects; here the director is expected in state 9 and
        // the line is not read.
        assertEquals(9, CEXContext.getConnectionDirector().getConnectionState());

        Platform.put(Platform.data(), "platformDown", true);
        // While the platform is down, reLogin(0) is called on the director directly instead of a
        // tap.
        CEXContext.getConnectionDirector().reLogin(0);
        expect("(80010002)Network connection error");
        Platform.put(Platform.data(), "platformDown", false);
        tap();
        assertEquals(3, CEXContext.getConnectionDirector().getConnectionState());

        // Stopping the director takes the line to Disconnected.
        CEXContext.getConnectionDirector().stop();
        expect("(80010002)Disconnected");
    }

    private String line() {
        return ((TextView) main.findViewById(R.id.ic_connect_text)).getText().toString();
    }

    /** Lets the platform's state events reach the screen until it shows that line. */
    private void expect(String text) {
        // Up to 100 runs of 100 ms, ending early once the line matches; if it never does, the
        // assert shows the last text.
        for (int i = 0; i < 100 && !line().equals(text); i++) {
            host.run(100);
        }
        assertEquals(text, line());
    }

    /** The network drops: the platform can't be reached, and the app hears of the change. */
    private void networkLost() {
        // networkDown holds only while the broadcast is handled and its line awaited, then it is
        // cleared so the next tap can reconnect.
        Platform.put(Platform.data(), "networkDown", true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        expect("(80010002)Could not connect to the server");
        Platform.put(Platform.data(), "networkDown", false);
    }

    private void tap() {
        main.findViewById(R.id.ic_connect_image).performClick();
    }
}
