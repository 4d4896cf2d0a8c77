/*
 * Walks the change-password flow from the main screen's More tile through the settings entry and
 * checks three outcomes in turn. The first is a wrong old password refused on the screen, the
 * second an old password the platform refuses, and the third an accepted change followed by a new
 * sign-in. The platform's account record is edited between attempts to choose each outcome. The
 * last check reads the hash the platform stored for the new password.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;
import cw.cex.ui.util.MD5Tool;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** From the settings of the main screen: a wrong old password is refused; a right one changes it and signs in anew. */
    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        host.logIn("80010002", "abc123");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        // The More tile has no fixed position, so the grid's items are searched for the one equal
        // to the more string.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (main.getString(R.string.more).equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        // Settings is a preference screen; ServerChoiceTest's helper taps the entry with this key.
        ServerChoiceTest.tapPreference(host.runUntil(SettingsActivity.class, 2000), "change_password_setting");
        ChangePasswordActivity change = host.runUntil(ChangePasswordActivity.class, 2000);

        type(change, R.id.oldPassword, "abc999");
        type(change, R.id.newPassword, "xyz789");
        type(change, R.id.confirmPassword, "xyz789");
        change.findViewById(R.id.savePasswordBtn).performClick();
        // The refusal is checked with no host time run, so it comes from the screen itself, before
        // any platform answer.
        assertEquals(change.getString(R.string.old_password_error), LoginStateTest.popupText());

        // Index 1 of the platform's accounts is 80010002; the next line checks that before the
        // record is edited.
        JSONObject account = Platform.data().optJSONArray("accounts").optJSONObject(1);
        assertEquals("80010002", account.optString("user"));
        Platform.put(account, "password", "abc456"); // changed elsewhere: the platform refuses
        type(change, R.id.oldPassword, "abc123");
        // The screen takes abc123 as the old password, but the platform now expects abc456 and
        // answers with the old-password error after a second.
        change.findViewById(R.id.savePasswordBtn).performClick();
        host.run(1000);
        assertEquals(change.getString(R.string.changePwdFial_oldPwderr), LoginStateTest.popupText());

        Platform.put(account, "password", "abc123");
        type(change, R.id.oldPassword, "abc123");
        type(change, R.id.newPassword, "xyz789");
        type(change, R.id.confirmPassword, "xyz789");
        // With the platform password put back, the same entry goes through.
        change.findViewById(R.id.savePasswordBtn).performClick();
        host.run(1000);
        assertEquals(change.getString(R.string.change_password_sucess), LoginStateTest.popupText());
        // Closing the success pop-up leads to the sign-in with the new password; the director for
        // 80010002 is then expected in state 2.
        LoginStateTest.popup().getContentView().findViewById(R.id.btnCancel).performClick();
        host.run(1000);
        assertEquals(2, CEXContext.getConnectionDirector("80010002").getConnectionState());
        // The platform keeps an MD5 of the new password, computed here with the app's own MD5Tool.
        assertEquals(MD5Tool.md5("xyz789"), account.optString("passwordMd5"));
    }
}
