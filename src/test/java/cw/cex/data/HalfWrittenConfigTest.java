package cw.cex.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;
import cw.cex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Its own class: the config is read once, at the app's first start. */
@RunWith(RobolectricTestRunner.class)
public class HalfWrittenConfigTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** A Config.xml cut short by an earlier save: the accounts are still read, and signing in works. */
    @Test
    public void signInWorksWithConfigCutShort() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter config = new FileWriter(new File(app.getDir("CWCEX", 0), "Config.xml"))) {
            config.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n    <version>1</version>\n"
                    + "    <server_ip>127.0.0.1</server_ip>\n    <server_port>18000</server_port>\n    <is_te");
        }
        host.logIn("80010001", "123456");
        host.runUntil(MainActivity.class, 5000);
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("80010001", CEXContext.getGlobalConfig().getDefaultDeviceUserName());
    }
}
