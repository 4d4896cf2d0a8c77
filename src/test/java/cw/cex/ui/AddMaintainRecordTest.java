/*
 * Drives the add-maintenance-record screen through the app host. It signs in as 80010002 with a
 * next service due close enough to raise the main screen's reminder, then opens the maintenance
 * module. It checks that saving is refused with no item chosen and with a decimal mileage, and
 * that a valid save stores the record and recomputes the next service. It ends on the main screen,
 * where the reminder must no longer show. The vehicle data, banner and reminder checks come from
 * MaintainRecordTest's static helpers, so both classes read the same fixture.
 */
package cw.cex.ui;

import static cw.cex.ui.MaintainRecordTest.banner;
import static cw.cex.ui.MaintainRecordTest.reminderShown;
import static cw.cex.ui.MaintainRecordTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMaintainRecordTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Each test starts from a freshly reset platform, so the edits to vehicle 80010002 below
        // do not reach other tests.
        Platform.reset();
    }

    /** 8500 km x factor 0.98 is 210 km ahead of 8120: the reminder shows until a record moves the next service on. */
    @Test
    public void addRecordRefusesDecimalOrNoItemThenMovesNextService() throws Exception {
        // Set before sign-in so the main screen reads it: 8500 x 0.98 = 8330, which is 210 km past
        // the current 8120 km.
        vehicle("80010002").put("nextMaintenanceMileage", 8500);
        host.logIn("80010002", "abc123");
        Activity main = host.runUntil(MainActivity.class, 5000);
        assertTrue(reminderShown());
        // The reminder is a pop-up window; pressing its OK button dismisses it before the module
        // tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_notice_OK).performClick();
        Activity screen = host.tapModule(main, R.string.main_maintaince);
        screen.findViewById(R.id.addrecord).performClick();
        Activity add = host.run(1000);
        EditText mileage = (EditText) add.findViewById(R.id.MileageChoose);
        // The mileage field opens prefilled with the vehicle's current reading.
        assertEquals("8120", mileage.getText().toString());

        // The first save, with no item picked, is answered by the banner with the nullAlert
        // string.
        add.findViewById(R.id.BtnSave01).performClick();
        host.run(500);
        assertEquals(add.getString(R.string.nullAlert), banner());
        GridView items = (GridView) add.findViewById(R.id.grid02);
        // Picks grid items 0 and 5, which are stored below as "|0|5|".
        items.performItemClick(null, 0, 0);
        items.performItemClick(null, 5, 5);
        // A decimal mileage is refused with a toast; nothing is stored and the add screen stays
        // current.
        mileage.setText("8120.5");
        add.findViewById(R.id.BtnSave01).performClick();
        host.run(500);
        assertEquals(add.getString(R.string.putInteger), ShadowToast.getTextOfLatestToast());
        assertEquals(0, vehicle("80010002").getJSONArray("maintenance").length());
        assertSame(add, host.current());

        mileage.setText("8120");
        ((EditText) add.findViewById(R.id.remarkChoose)).setText("oil");
        add.findViewById(R.id.BtnSave01).performClick();
        // A valid save returns to the same maintenance list screen within 3 s.
        assertSame(screen, host.run(3000));
        JSONObject stored = vehicle("80010002").getJSONArray("maintenance").getJSONObject(0);
        assertEquals("|0|5|", stored.getString("items"));
        assertEquals(8120, stored.getInt("mileage"));
        String rows = MaintainRecordTest.rows((ListView) screen.findViewById(R.id.maintainlistview));
        assertTrue(rows, rows.contains("maintain_project=Engine oil General service"));
        String text = AppHost.screenText(screen);
        // The next-service mileage and date are recomputed from the new record; the date is
        // compared with the helper's value for 365 days ahead.
        assertTrue(text, text.contains("Next service at: 15307 km"));
        assertTrue(text, text.contains("Next service date: " + MaintainRecordTest.date(365, true)));

        screen.findViewById(R.id.btnBack).performClick();
        assertSame(main, host.run(2000));
        // Back on the main screen the reminder stays hidden, since the next service at 15307 km is
        // now far past 8120.
        assertFalse(reminderShown());
    }
}
