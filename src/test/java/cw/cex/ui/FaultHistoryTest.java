/*
 * Checks that the fault history screen lists cleared faults with platform UTC times shown in local
 * time. Five old cleared faults are added to the vehicle's platform data. The test then opens the
 * scan, taps history and reads the faultCode, faultOccurTime and faultEliminateTime columns.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FaultHistoryTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
        // The platform sends UTC; the app shows local time, here 8 hours ahead.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Test
    public void pagedHistoryShownInLocalTime() throws Exception {
        JSONArray faults = FaultScanTest.vehicle("80010001").getJSONArray("faults");
        // Adds P0101 to P0105, which occurred on days -61 to -65 at 10:00:00 and were all cleared
        // on day -60 at 11:00:00.
        for (int i = 1; i <= 5; i++) {
            faults.put(new JSONObject().put("code", "P010" + i).put("day", -60 - i).put("time", "10:00:00")
                    .put("clearedDay", -60).put("clearedTime", "11:00:00"));
        }
        FaultScanTest.openScan(host, "80010001", "123456").findViewById(R.id.faultcodeHIS).performClick();
        Activity history = host.runUntil(HistoryFaultCodeActivity.class, 3000);
        host.run(1000);
        String rows = FaultScanTest.rows((ListView) history.findViewById(R.id.historyFaultCodeList),
                "faultCode", "faultOccurTime", "faultEliminateTime");
        // Eight rows in all: the five added plus those already in the vehicle's data.
        assertEquals(8, rows.split("\n").length);
        // With the +8 offset, 18:00:00 on screen matches 10:00:00 UTC. The (?s) flag lets .* span
        // lines, so the P0420 row may sit anywhere in the text.
        assertTrue(rows, rows.matches("(?s).*P0420 \\S+ 09:12:00 \\S+ 18:00:00\n.*"));
    }
}
