/*
 * Checks that the main screen's info button opens the help page unpacked at startup. The test
 * reads the URL the WebView last loaded and the file on disk.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The main screen's info button shows the help page the start unpacked from R.raw.cex_help. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void infoButtonShowsUnpackedHelpPage() throws Exception {
        host.logIn("80010002", "abc123");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        main.findViewById(R.id.btnHome).performClick();
        HelpActivity help = host.runUntil(HelpActivity.class, 1000);
        // Records that the help was opened from the main screen.
        assertEquals("mainActivity", help.getArgsTarget());
        String url = shadowOf((WebView) help.findViewById(R.id.cex_help_webView)).getLastLoadedUrl();
        // The page sits under the app's private CWCEX directory, in cex_help, as the English file.
        File page = new File(help.getDir("CWCEX", 0), "cex_help/cex_help_en.html");
        assertEquals("file://" + page.getAbsolutePath(), url);
        // Reads the unpacked file as UTF-8 to prove it holds the help page and is not empty.
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("<title>Help</title>"));
    }
}
