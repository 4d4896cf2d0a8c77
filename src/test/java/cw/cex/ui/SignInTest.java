/*
 * Starts the app fresh, checks that the help page was unpacked into the app's CWCEX directory,
 * logs in with the right password and records the connection's state and session ID. It then
 * finishes every screen, stops the services and starts again from the splash screen, expecting the
 * main screen with the same state and session.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** New install: guide, login, main screen; after the app ends, the launcher signs the saved account in by itself. */
    @Test
    public void rightPasswordOpensMainScreenAndRestartSignsInAgain() {
        Activity login = host.startToLogin();
        assertTrue(new File(login.getDir("CWCEX", 0), "cex_help/cex_help.html").exists());
        host.logIn(login, "80010001", "123456");
        Activity screen = host.runUntil(MainActivity.class, 5000);
        assertTrue(screen instanceof MainActivity);
        assertEquals(2, CEXContext.getConnectionDirector("80010001").getConnectionState());
        assertEquals("80010001", CEXContext.getGlobalConfig().getDefaultDeviceUserName());
        int session = CEXContext.getConnectionDirector("80010001").getSessionID();

        // Finishes the top screen and lets the host run, repeating until no activity is left.
        while (host.current() != null) {
            host.current().finish();
            host.run(100);
        }
        // The services are stopped as well, so the second start begins without those of the first.
        host.stopServices();
        host.start(SplashActivity.class);
        screen = host.runUntil(MainActivity.class, 5000);
        assertTrue(screen instanceof MainActivity);
        assertEquals(2, CEXContext.getConnectionDirector("80010001").getConnectionState());
        assertEquals(session, CEXContext.getConnectionDirector("80010001").getSessionID());
    }
}
