package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.widget.PopupWindow;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * When the main screen reminds of maintenance: the next service (mileage factor 0.98 applied) at most
 * 500 km ahead of 8120 km, or at most 15 days ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderWindowTest {

    private final AppHost host = new AppHost();
    private JSONObject vehicle;

    @Before
    public void setUp() {
        Platform.reset();
        vehicle = Platform.data().optJSONArray("accounts").optJSONObject(1).optJSONObject("vehicle");
    }

    @Test
    public void reminderWithinWindowOnly() {
        host.logIn("80010002", "abc123");
        host.runUntil(MainActivity.class, 5000);
        // 8650 × 0.98 = 8477 km, 357 km past 8120, so inside the 500 km window.
        assertEquals(true, reminded(8650, 0));
        // 8200 × 0.98 = 8036 km lies behind 8120 km, so no reminder.
        assertEquals(false, reminded(8200, 0));
        // 9000 × 0.98 = 8820 km is 700 km ahead, beyond 500.
        assertEquals(false, reminded(9000, 0));
        // 16 days is one day past the 15-day window.
        assertEquals(false, reminded(0, 16));
    }

    /** Opens the main screen again with that next service; true when a new reminder shows. */
    private boolean reminded(double nextMileage, int inDays) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup still showing from the previous call would otherwise be counted as this call's
        // reminder.
        if (before != null) {
            before.dismiss();
        }
        Platform.put(vehicle, "nextMaintenanceMileage", nextMileage);
        Platform.put(vehicle, "nextMaintenanceDate", inDays == 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + inDays * 86400000L)));
        host.start(MainActivity.class);
        host.run(1500);
        PopupWindow after = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup stays the old one when nothing new appears, so only a different,
        // showing window counts.
        return after != before && after.isShowing();
    }
}
