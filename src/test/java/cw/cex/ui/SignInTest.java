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

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void rightPasswordOpensMainScreen() {
        Activity screen = host.logIn("80010001", "123456");
        screen = host.runUntil(MainActivity.class, 5000);
        assertTrue(screen instanceof MainActivity);
        assertEquals(2, CEXContext.getConnectionDirector("80010001").getConnectionState());
        assertEquals("80010001", CEXContext.getGlobalConfig().getDefaultDeviceUserName());
    }
}
