/*
 * Checks the maintenance reminder popup across sign-in, confirmation and a return to the main
 * screen. Before signing in, the vehicle's next service is set to a local date 15 days ahead with
 * mileage 0. reminderShown from MaintainRecordTest then decides whether the popup is up.
 */
package cw.cex.ui;

import static cw.cex.ui.MaintainRecordTest.reminderShown;
import static cw.cex.ui.MaintainRecordTest.vehicle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaintainReminderTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** A service date 15 days ahead (no mileage known) is inside the window; once confirmed it stays quiet. */
    @Test
    public void serviceDateWithinFifteenDaysRemindsUntilConfirmed() throws Exception {
        JSONObject v = vehicle("80010001");
        v.put("nextMaintenanceMileage", 0);
        v.put("nextMaintenanceDate", MaintainRecordTest.date(15, false));
        host.logIn("80010001", "123456");
        Activity main = host.runUntil(MainActivity.class, 5000);
        assertTrue(reminderShown());
        // Tapping OK on the latest popup confirms the reminder, after which reminderShown must be
        // false.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_notice_OK).performClick();
        assertFalse(reminderShown());
        Activity screen = host.tapModule(main, R.string.main_maintaince);
        // Opening the maintenance module and backing out must bring back the same main activity
        // instance, and the confirmed reminder must not show again.
        screen.findViewById(R.id.btnBack).performClick();
        assertSame(main, host.run(2000));
        assertFalse(reminderShown());
    }
}
