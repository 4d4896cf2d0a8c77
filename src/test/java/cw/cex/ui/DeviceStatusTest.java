/*
 * Opens the device-status module for 80010001 and checks each field filled by the first query. It
 * then edits the vehicle's deviceStatus record twice and runs the host for 13 s after each edit,
 * with no tap. The later queries in that time must show a sleeping device answered from cache,
 * then an offline one.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Joins each view's text in order, each followed by a bar, so an empty field shows as two bars
     * in a row.
     */
    private static String text(Activity screen, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) screen.findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void onlineStatusThenRequeryShowsSleepingCachedAndOffline() throws Exception {
        Activity screen = FaultScanTest.openModule(host, "80010001", "123456", R.string.device_status);
        host.run(2000);
        assertEquals("Query succeeded|860000000000001|V2.3.1|M1.0.8|01:30:00|Disarmed|Online|9|24|Fixed|Normal|Connected|",
                text(screen, R.id.tvQueryAction, R.id.ds_tv_dev_id, R.id.ds_tv_dev_soft_ver, R.id.ds_tv_module_version,
                        R.id.ds_tv_dev_startup_time, R.id.ds_tv_fortify_status, R.id.ds_tv_dev_conn_status,
                        R.id.ds_tv_satellite_num, R.id.ds_tv_signal_strength, R.id.ds_tv_fix_status,
                        R.id.ds_tv_acce_sen_status, R.id.ds_tv_bus_conn_status));
        // The update time follows the clock, so only its yyyy-MM-dd HH:mm:ss shape is checked.
        assertTrue(text(screen, R.id.ds_tv_update_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|"));

        JSONObject status = FaultScanTest.vehicle("80010001").getJSONObject("deviceStatus");
        // With flags 0x04 and cached set, the screen is expected to show no device response,
        // Sleeping and an empty satellite count.
        status.put("flags", 0x04).put("cached", true);
        host.run(13000);
        assertEquals("No response from the device|Sleeping||", text(screen, R.id.tvQueryAction, R.id.ds_tv_dev_conn_status,
                R.id.ds_tv_satellite_num));
        // Clearing both gives a successful query with the device Offline and still no satellite
        // count.
        status.put("flags", 0).put("cached", false);
        host.run(13000);
        assertEquals("Query succeeded|Offline||", text(screen, R.id.tvQueryAction, R.id.ds_tv_dev_conn_status,
                R.id.ds_tv_satellite_num));
    }
}
