/*
 * Checks that fault codes are grouped under the scan row of their system, and that the history
 * screen shows its empty state. The vehicle's faults are replaced with seven uncleared codes. The
 * test reads the scan marks, opens the popup of one row, and then visits history.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaultRowsTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void codesGoToTheRowOfTheirSystemAndNoHistoryShowsEmptyState() throws Exception {
        // One code per system except the fourth row; all date from day -1 and none has a cleared
        // day.
        JSONArray faults = new JSONArray();
        for (String code : new String[] {"P0201", "P0351", "P0442", "P0601", "P0730", "P0801", "U0100"}) {
            faults.put(new JSONObject().put("code", code).put("day", -1).put("time", "10:00:00"));
        }
        FaultScanTest.vehicle("80010002").put("faults", faults);
        Activity scan = FaultScanTest.openScan(host, "80010002", "abc123");
        // Seven rows: every row is faulty except the fourth.
        assertEquals("!!!-!!!", FaultScanTest.marks(scan));
        ListView list = (ListView) scan.findViewById(R.id.testList);
        // Clicking position 5, the sixth row, opens a popup listing just that row's codes.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        ListView codes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.fault_code_popID);
        assertEquals("P0730\nP0801\n", FaultScanTest.rows(codes, "fCode"));
        scan.findViewById(R.id.faultcodeHIS).performClick();
        Activity history = host.runUntil(HistoryFaultCodeActivity.class, 3000);
        host.run(1000);
        // With the replaced faults none are cleared, and history shows the noHistoryFaultCode view
        // instead of the list.
        assertEquals(View.VISIBLE, history.findViewById(R.id.noHistoryFaultCode).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.historyFaultCodeList).getVisibility());
    }
}
