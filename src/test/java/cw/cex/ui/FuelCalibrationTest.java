/*
 * Drives the fuel-calibration flow through the app under Robolectric, against platform data that
 * is reset before each test. The test signs in, reaches the calibration screen, types two odometer
 * readings and the litres filled, and taps Calculate. The result pop-up shows the consumption, and
 * its calibrate button sends the request whose reply carries the new factor. The test also checks
 * that a calibration screen closed earlier takes no part, that the factor lands in the vehicle's
 * data rounded to three places, and that the settings screen then shows it rounded to two.
 */
package cw.cex.ui;

import static cw.cex.ui.MaintainRecordTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuelCalibrationTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Each test starts from freshly reset platform data, so a factor changed by an earlier
        // test does not carry over.
        Platform.reset();
    }

    static PopupWindow latestPopup() {
        // The last pop-up window shown anywhere in the application, read from the application's
        // shadow; the calculation result appears in one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types M1, then M2 and the litres, and taps Calculate. */
    static void calculate(AppHost host, Activity screen, String m1, String m2, String litres) {
        EditText[] fields = {(EditText) screen.findViewById(R.id.input_TotalMileageM1),
                (EditText) screen.findViewById(R.id.input_TotalMileageM2), (EditText) screen.findViewById(R.id.input_fuelCharge)};
        String[] values = {m1, m2, litres};
        // Each field is focused before its text is set, in the order M1, M2, litres, as a user
        // moving through them would.
        for (int i = 0; i < 3; i++) {
            fields[i].requestFocus();
            fields[i].setText(values[i]);
        }
        screen.findViewById(R.id.btn_startCalculate).performClick();
        // Half a second lets the calculation and its pop-up finish before the caller looks for the
        // pop-up.
        host.run(500);
    }

    /** Signs in and opens fuel calibration from the settings. */
    static Activity openFromSettings(AppHost host, String user, String password) {
        host.logIn(user, password);
        Activity main = host.runUntil(MainActivity.class, 5000);
        Activity settings = host.tapModule(main, R.string.more);
        // The settings screen opened by the More tile must be a PreferenceActivity, or this cast
        // fails.
        return tapSetting(host, (PreferenceActivity) settings, "fuelCalibration");
    }

    /** The settings entry of that key, tapped in the settings list. */
    static Activity tapSetting(AppHost host, PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        // Every entry whose key matches is clicked, using a row view built by the adapter. When no
        // key matches, nothing is clicked and the settings screen itself is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return host.run(1000);
    }

    /** 40 l over 500 km: 8.00 l/100 km is sent; the platform's new factor is shown and then read by the settings. */
    @Test
    public void calibrationFromMainScreenTipChangesFactor() {
        host.logIn("80010001", "123456");
        Activity main = host.runUntil(MainActivity.class, 5000);
        main.findViewById(R.id.EnterCalibration).performClick();
        host.run(1000).findViewById(R.id.btnStartFuelCalibration).performClick();
        FuelCalibrationActivity left = (FuelCalibrationActivity) host.run(1000);
        left.findViewById(R.id.btnBack).performClick(); // opened and left before the calibration
        // Back returns to the same main-screen instance, so the test compares references.
        assertTrue(host.run(500) == main);
        main.findViewById(R.id.EnterCalibration).performClick();
        Activity guide = host.run(1000);
        assertTrue(guide instanceof FuelCalibrationGuideActivity);
        guide.findViewById(R.id.btnStartFuelCalibration).performClick();
        Activity screen = host.run(1000);
        assertTrue(screen instanceof FuelCalibrationActivity);
        calculate(host, screen, "14000", "14500", "40");
        PopupWindow result = latestPopup();
        // 14500 - 14000 = 500 km and 40 l, so 40 / 500 × 100 = 8.00 l/100 km, shown with two
        // decimals.
        assertEquals("8.00", ((TextView) result.getContentView().findViewById(R.id.fuelCalcResult)).getText().toString());
        result.getContentView().findViewById(R.id.fuelCalibrationBtn).performClick();
        host.run(2000);
        assertEquals("Calibration succeeded. The fuel factor changed from 1.00 to 0.96.",
                ((TextView) result.getContentView().findViewById(R.id.fuelCalcSuccessTips)).getText().toString());
        assertNull(left.fuelCalcSuccessTips); // the screen left before gets no reply
        // The platform keeps the factor to three decimals (0.956); the tip above and the settings
        // show it rounded to two, 0.96.
        assertEquals(0.956, vehicle("80010001").optDouble("fuelFactor"), 1e-9);

        result.getContentView().findViewById(R.id.fuelCloseBtn2).performClick();
        assertTrue(host.run(1000) == main);
        Activity settings = host.tapModule(main, R.string.more);
        String text = AppHost.screenText(settings);
        // The assertion message is the whole screen text, so a failure shows what the settings did
        // display.
        assertTrue(text, text.contains(": 0.96  "));
    }
}
