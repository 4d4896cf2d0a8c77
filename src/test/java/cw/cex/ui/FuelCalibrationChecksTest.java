/*
 * Tests the plausibility checks on a fuel calibration. calculate enters two mileages and a fuel
 * amount; tip reads the message in the latest popup. A short distance gets a tip at once, while an
 * implausible result is shown and gets a tip only when calibration is requested.
 */
package cw.cex.ui;

import static cw.cex.ui.FuelCalibrationTest.calculate;
import static cw.cex.ui.FuelCalibrationTest.latestPopup;
import static cw.cex.ui.MaintainRecordTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuelCalibrationChecksTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Reads the tvlove text of the latest popup, where the app's tips appear.
     */
    private static String tip() {
        return ((TextView) latestPopup().getContentView().findViewById(R.id.tvlove)).getText().toString();
    }

    /** Under 100 km between the fill-ups, or 75 l/100 km, gets the app's tip and nothing is sent. */
    @Test
    public void shortDistanceOrImplausibleConsumptionRefused() {
        Activity screen = FuelCalibrationTest.openFromSettings(host, "80010002", "abc123");
        assertTrue(screen instanceof FuelCalibrationActivity);

        // 8099 minus 8000 is 99 km, below the 100 km minimum, so tip2 appears.
        calculate(host, screen, "8000", "8099", "10");
        assertEquals(screen.getString(R.string.fuelResultTip2), tip());
        // Cancel dismisses the tip before the next attempt.
        latestPopup().getContentView().findViewById(R.id.btnCancel).performClick();

        // 200 km on 150 l gives 150 / 200 × 100 = 75.00 l/100 km, which is shown to two decimals.
        calculate(host, screen, "8000", "8200", "150");
        PopupWindow result = latestPopup();
        assertEquals("75.00", ((TextView) result.getContentView().findViewById(R.id.fuelCalcResult)).getText().toString());
        result.getContentView().findViewById(R.id.fuelCalibrationBtn).performClick();
        host.run(2000);
        assertEquals(screen.getString(R.string.fuelResultTip3), tip());
        // The platform's factor is compared with 1.05 to within 1e-9, as is usual for doubles.
        assertEquals(1.05, vehicle("80010002").optDouble("fuelFactor"), 1e-9);
    }
}
