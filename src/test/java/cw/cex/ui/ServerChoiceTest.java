/*
 * Walks from the login screen into the project menu by typing a code as the password, opens the
 * server choice there, sets a test server address and port, selects it and saves, then logs an
 * account in and asks the platform which server it reached. Each screen change is awaited with
 * AppHost.runUntil, so the steps must stay in this order: the save before leaving the menu, and
 * the login only once the login screen is back on top.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerChoiceTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Taps the entry of a preference screen that has the given key. */
    static void tapPreference(PreferenceActivity screen, String key) {
        // Scans the adapter's rows in order and clicks the first whose preference key matches,
        // building the row view fresh from the adapter; an absent key fails the test instead of
        // passing with no tap.
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** The project code opens the server choice; the test server chosen there is where the next login goes. */
    @Test
    public void chosenTestServerIsUsedByNextLogin() {
        Activity login = host.startToLogin();
        ((EditText) login.findViewById(R.id.LOGINPASSWORD)).setText("*(0607)#");
        login.findViewById(R.id.loginOK).performClick();
        ProjectMenuActivity menu = host.runUntil(ProjectMenuActivity.class, 2000);
        tapPreference(menu, "server_choice");
        ServerChoiceActivity choice = host.runUntil(ServerChoiceActivity.class, 2000);
        assertEquals("127.0.0.1", ((EditText) choice.findViewById(R.id.etFormalServersIp)).getText().toString());
        ((EditText) choice.findViewById(R.id.etTestServersIp)).setText("127.0.0.2");
        ((EditText) choice.findViewById(R.id.etTestServersPort)).setText("18002");
        choice.findViewById(R.id.radioBtnTest).performClick();
        choice.findViewById(R.id.btnSave).performClick();
        // Lets the save be handled before the menu is left.
        host.run(500);
        menu.findViewById(R.id.btnBack).performClick();
        host.runUntil(LoginAvtivity.class, 2000);
        host.logIn(login, "80010001", "123456");
        assertTrue(host.runUntil(MainActivity.class, 5000) instanceof MainActivity);
        assertEquals("127.0.0.2:18002", Platform.lastServer("80010001"));
    }
}
