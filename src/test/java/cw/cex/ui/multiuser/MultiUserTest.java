/*
 * Walks through the account-management screen with two accounts signed in at once. It adds the
 * second account through the login screen and checks that both show as connected. It checks that a
 * network drop and return leaves each account with its own session id. It then switches the
 * current account, disconnects one and removes it, which also removes it from the saved
 * configuration.
 */
package cw.cex.ui.multiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;
import cw.cex.ui.LoginAvtivity;
import cw.cex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiUserTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter, so the text read reflects the data at that
        // moment rather than a row on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A second account added from the account list; each one's state shown; switch, disconnect and remove. */
    @Test
    public void secondAccountAddedSwitchedAndRemoved() {
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        main.findViewById(R.id.btn_manage_muiltuser).performClick();
        MuiltManageActivity manage = host.runUntil(MuiltManageActivity.class, 2000);
        ListView list = (ListView) manage.findViewById(R.id.multiuser_listview);
        assertEquals(1, list.getAdapter().getCount());

        manage.findViewById(R.id.multiuser_btn_new).performClick();
        // The login screen is reached from the account list; after sign-in the app returns to the
        // manage screen, and half a second lets the list refresh.
        host.logIn(host.runUntil(LoginAvtivity.class, 2000), "80010002", "abc123");
        host.runUntil(MuiltManageActivity.class, 2000);
        host.run(500);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("80010002", CEXContext.getCurrentCexNumber());
        for (int i = 0; i < 2; i++) {
            assertEquals(manage.getString(R.string.connect_ok), text(row(list, i), R.id.multiuser_state));
        }
        assertEquals("SN0001_京A12345_张伟", text(row(list, 0), R.id.multiuser_username));

        // The network drops and comes back: each account logs in again with its own session.
        int first = CEXContext.getConnectionDirector("80010001").getSessionID();
        int second = CEXContext.getConnectionDirector("80010002").getSessionID();
        // Each state is first set in the platform data and then announced with a connectivity
        // broadcast, one second apart: down, then up.
        for (boolean down : new boolean[] {true, false}) {
            Platform.put(Platform.data(), "networkDown", down);
            manage.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            host.run(1000);
        }
        // Each director is compared with its own earlier id, so sessions that were swapped between
        // the accounts or lost would fail here.
        assertEquals(first, CEXContext.getConnectionDirector("80010001").getSessionID());
        assertEquals(second, CEXContext.getConnectionDirector("80010002").getSessionID());

        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("80010001", CEXContext.getCurrentCexNumber());
        assertEquals("80010001(京A12345)", text(manage.findViewById(android.R.id.content), R.id.multiuser_txt_username));

        row(list, 1).findViewById(R.id.multiuser_isLanded).performClick();
        // The stopped state does not show at once; the wait ends as soon as row 1 reads stopped,
        // or after 5 s.
        host.runUntil(() -> manage.getString(R.string.connect_stop).equals(text(row(list, 1), R.id.multiuser_state)), 5000);
        assertEquals(manage.getString(R.string.connect_stop), text(row(list, 1), R.id.multiuser_state));

        // The long-click listener is called directly; menu item 1 and the dialog's OK then remove
        // the account.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(200);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(Arrays.asList(CEXContext.getGlobalConfig().getAllDeviceUserName()).contains("80010002"));
    }
}
