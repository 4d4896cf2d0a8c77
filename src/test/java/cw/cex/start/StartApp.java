package cw.cex.start;

import android.app.Activity;

import cw.cex.casp.DownloadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host from the launcher, SplashActivity, with the stand-ins of stubs/,
 * and prints the screens it reaches with their text: the first-run guide, then the login screen. With
 * -Dstart.user and -Dstart.password it then signs in there, as a user would, and prints the main screen.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DownloadServer.start();
        AppHost host = new AppHost();
        Activity screen = host.startToLogin();
        // Without a user the run stops at the login screen and prints only that.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // The login screen is printed before signing in, so both screens appear in the output.
            print(screen);
            screen = host.logIn(screen, user, System.getProperty("start.password", ""));
            // Five seconds more after logIn's three, so the main screen has its data before it is
            // printed.
            screen = host.run(5000);
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(AppHost.screenText(screen));
    }
}
