/*
 * Runs the update check against a download server started for each test, next to the reset
 * platform data. Right after sign-in the app offers version v1.1 by itself, and the manual check
 * from the settings offers it too. With the installed version code raised to 2 and the app started
 * again from the splash screen, no new dialog appears by itself, and the manual check reports the
 * latest version. Finally, a settings screen closed while the check runs gets no result dialog.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cw.cex.casp.DownloadServer;
import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import com.pelberix.cex.module.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version description of the download stand-in (version 2) against the installed version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        Platform.reset();
        // Started after the reset, so the server is ready before sign-in and the automatic check
        // that follows it.
        DownloadServer.start();
    }

    @Test
    public void newerVersionOfferedThenInstalledIsLatest() {
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        // At first the sign-in dialog is the latest one; the loop polls in 100 ms steps, up to 10
        // s, until a newer dialog (the offer) replaces it.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == login; i++) {
            host.run(100);
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version: v1.1", shadowOf(offer).getTitle().toString());
        assertEquals("1. The main screen shows this month's score details. 2. Maintenance reminder fixed.",
                shadowOf(offer).getMessage().toString());

        AlertDialog checked = checkNow(main);
        assertEquals("New version: v1.1", shadowOf(checked).getTitle().toString());

        // version 2 installed, the app opened again: no automatic check within two days; "check now" finds it the latest
        host.current().finish();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(500);
        // Raising the package's version code makes the installed app equal to the offered version
        // 2.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        host.start(SplashActivity.class);
        main = host.runUntil(MainActivity.class, 8000);
        host.run(3000);
        // This is still the dialog from the manual check, so nothing was shown in the 3 s after
        // the restart.
        assertSame(checked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("You are using the latest version.", shadowOf(checkNow(main)).getMessage().toString());

        // the settings left before the result comes: no dialog is shown for the closed screen
        host.current().finish();
        SettingsActivity settings = openCheck(main);
        AlertDialog spinner = ShadowAlertDialog.getLatestAlertDialog();
        settings.finish();
        host.run(3000);
        assertSame(spinner, ShadowAlertDialog.getLatestAlertDialog());
    }

    private AlertDialog checkNow(MainActivity main) {
        openCheck(main);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog(); // the "checking" spinner
        // Waits in 100 ms steps, up to 10 s, until a dialog newer than the spinner appears.
        // Whichever dialog is latest then is returned.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            host.run(100);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the settings from the main screen and taps "check now". */
    private SettingsActivity openCheck(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        // The settings are the grid's last tile.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        SettingsActivity settings = host.runUntil(SettingsActivity.class, 1000);
        ListView list = settings.getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if ("check_update_now".equals(((Preference) items.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        return settings;
    }
}
