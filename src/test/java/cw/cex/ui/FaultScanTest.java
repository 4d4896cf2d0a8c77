/*
 * Tests the fault scan and holds helpers that other UI tests share for navigation and for reading
 * lists. openModule and openScan log in and reach a screen. vehicle returns the account's vehicle
 * object from the platform's data, which the tests edit in place. rows and marks turn adapter
 * items into plain strings for assertions. The scan test clears one code on the platform,
 * refreshes, and expects the code to leave the scan and appear in history dated today.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FaultScanTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Logs in and taps the module of that name in the main screen's grid. */
    static Activity openModule(AppHost host, String user, String password, int name) {
        host.logIn(user, password);
        return host.tapModule(host.runUntil(MainActivity.class, 5000), name);
    }

    /** Logs in, opens maintenance records and taps the fault scan button; the scan is shown. */
    static Activity openScan(AppHost host, String user, String password) {
        // Uses the maintenance records module's fault button; run(6000) lets the scan finish and
        // returns the screen then in front.
        openModule(host, user, password, R.string.main_maintaince).findViewById(R.id.FaultTextView).performClick();
        return host.run(6000);
    }

    /**
     * Linear search of the platform's accounts. The loop has no end test, so an unknown user ends
     * in the JSONException that getJSONObject throws past the end.
     */
    static JSONObject vehicle(String user) throws Exception {
        JSONArray accounts = Platform.data().getJSONArray("accounts");
        for (int i = 0;; i++) {
            if (accounts.getJSONObject(i).getString("user").equals(user)) {
                // Returns the stored object itself; the scan test changes it in place and the
                // refresh shows the change.
                return accounts.getJSONObject(i).getJSONObject("vehicle");
            }
        }
    }

    /** The list's rows, each as its values under keys joined by spaces. */
    static String rows(ListView list, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (String k : keys) {
                // Each item is read as a Map. A value is followed by a space, or by a newline
                // after the last key, and a missing key appends the text null.
                sb.append(((Map<?, ?>) list.getAdapter().getItem(i)).get(k)).append(k == keys[keys.length - 1] ? "\n" : " ");
            }
        }
        return sb.toString();
    }

    /** One character per scan row: ! for a fault, - for OK. */
    static String marks(Activity scan) {
        // rows yields each row's icon resource id followed by a newline; the warning id becomes !
        // and the safe id becomes -.
        return rows((ListView) scan.findViewById(R.id.testList), "pic1").replace(R.drawable.fault_code_warning + "\n", "!")
                .replace(R.drawable.fault_cade_safe + "\n", "-");
    }

    @Test
    public void scanMarksFaultyRowsAndClearedCodeMovesToHistory() throws Exception {
        Activity scan = openScan(host, "80010001", "123456");
        assertEquals(scan.getString(R.string.fault_scan_yes), ((TextView) scan.findViewById(R.id.detesting)).getText().toString());
        assertEquals("!!-----", marks(scan)); // P0128, P0301
        // The first visit takes the platform's history; later ones show what the app keeps.
        scan.findViewById(R.id.faultcodeHIS).performClick();
        host.runUntil(HistoryFaultCodeActivity.class, 2000).findViewById(R.id.btnBack).performClick();
        host.run(1000);

        // Marks the first fault, P0301 as the history check shows, as cleared on day 0.
        vehicle("80010001").getJSONArray("faults").getJSONObject(0).put("clearedDay", 0).put("clearedTime", "00:00:01");
        scan.findViewById(R.id.faultcodeREF).performClick();
        host.run(6000);
        // After the refresh only P0128 stays faulty.
        assertEquals("!------", marks(scan));
        scan.findViewById(R.id.faultcodeHIS).performClick();
        Activity history = host.runUntil(HistoryFaultCodeActivity.class, 2000);
        // Today's date is formatted in the default time zone, as the app's history shows it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(rows((ListView) history.findViewById(R.id.historyFaultCodeList), "faultCode", "faultEliminateTime")
                .contains("P0301 " + today));
    }
}
