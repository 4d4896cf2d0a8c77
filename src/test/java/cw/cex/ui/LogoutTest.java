/*
 * Signs in, opens the main screen's popup, presses logout and confirms the dialog. A temporary
 * SecurityManager turns System.exit into a SecurityException carrying the status, so the test
 * survives the exit and can check the status, connection state 7, the stopped CEXService and the
 * finishing main screen.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.logical.CEXService;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

/** Log out from the main screen's popup: connections and service stopped, the process ends. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void logOutStopsConnectionAndEndsProcess() {
        host.logIn("80010002", "abc123");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        main.findViewById(R.id.btnBack).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnLogout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(confirm).getTitle().toString());

        SecurityManager before = System.getSecurityManager();
        String exit = null;
        // checkPermission allows everything, so only the exit check below is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing stops the exit call before the JVM ends; the message records the status
                // for the assertion.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.run(500);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The earlier manager is restored in finally, so later tests run without the exit
            // block whatever happened.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // State 7 is what the connection director reports after the logout.
        assertEquals(7, CEXContext.getConnectionDirector("80010002").getConnectionState());
        assertEquals(CEXService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
