/*
 * Tests password recovery from the login screen. Three plate and phone pairs are tried in turn,
 * and the popup text gives the result of each. The new password sent by SMS is then used to log
 * in, which shows it replaced the old one.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Types into the EditText with that id on any screen.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Plate and phone are checked against the platform's data; a match resets the password and texts it. */
    @Test
    public void findPasswordSendsNewOneForMatchingPlateAndPhone() {
        host.startToLogin().findViewById(R.id.find_password).performClick();
        FindPasswordActivity find = host.runUntil(FindPasswordActivity.class, 2000);
        type(find, R.id.plate_edt, "京A12345");
        type(find, R.id.phone_num_edt, "13900000000");
        find.findViewById(R.id.find_password).performClick();
        host.run(1000);
        // The plate is known but the phone is wrong, so the popup appends the registered number
        // masked: 13800138001 shows as 138****8001.
        assertEquals(find.getString(R.string.find_no_phoneNum) + "138****8001", LoginStateTest.popupText());

        type(find, R.id.plate_edt, "京Z99999");
        find.findViewById(R.id.find_password).performClick();
        host.run(1000);
        // An unknown plate gives find_no_plate whatever the phone is.
        assertEquals(find.getString(R.string.find_no_plate), LoginStateTest.popupText());

        type(find, R.id.plate_edt, "京A12345");
        type(find, R.id.phone_num_edt, "13800138001");
        find.findViewById(R.id.find_password).performClick();
        host.run(1000);
        assertEquals(find.getString(R.string.find_success), LoginStateTest.popupText());
        // The platform's last SMS to that number is the new password, and it is used to log in
        // below.
        String sent = Platform.lastSms("13800138001");
        find.findViewById(R.id.btnBack).performClick();
        host.run(500); // the closed screen is gone (it stops its registration session) before the user signs in
        host.logIn(host.runUntil(LoginAvtivity.class, 2000), "80010001", sent);
        // Logging in with the texted password brings the account to connection state 2.
        assertEquals(2, CEXContext.getConnectionDirector("80010001").getConnectionState());
    }
}
