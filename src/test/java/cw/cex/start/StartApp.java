package cw.cex.start;

import android.app.Activity;

import cw.cex.casp.DownloadServer;
import cw.cex.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host from the launcher, SplashActivity, with the stand-ins of stubs/,
 * and prints each screen it reaches with its text. Run by the README's start command; not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DownloadServer.start();
        AppHost host = new AppHost();
        Activity screen = host.start(SplashActivity.class);
        print(screen);
        for (int i = 0; i < 20; i++) {
            Activity next = host.run(1000);
            if (next != screen) {
                screen = next;
                print(screen);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(AppHost.screenText(screen));
    }
}
