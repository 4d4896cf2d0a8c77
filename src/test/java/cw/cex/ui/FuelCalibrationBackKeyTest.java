/*
 * Checks that values on the fuel calibration screen survive leaving it with the hardware back key.
 * The test types an M1 mileage, notes the shown step-one time, presses back to Settings and
 * reopens the screen through the fuelCalibration setting.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FuelCalibrationBackKeyTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
        // The default zone is set before the screen opens, so the time it shows is computed 8
        // hours ahead.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /** M1 left with the hardware back key keeps the local time shown for it, 8 hours ahead of UTC here. */
    @Test
    public void hardwareBackKeepsStepOneTime() {
        Activity screen = FuelCalibrationTest.openFromSettings(host, "80010002", "abc123");
        ((EditText) screen.findViewById(R.id.input_TotalMileageM1)).setText("8000");
        // Captures the time exactly as shown, so the comparison after reopening does not depend on
        // the zone arithmetic.
        String shown = ((TextView) screen.findViewById(R.id.tv_step1Time)).getText().toString();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity settings = host.run(1000);
        // Back returns to Settings rather than closing the app.
        assertTrue(settings instanceof SettingsActivity);
        screen = FuelCalibrationTest.tapSetting(host, (PreferenceActivity) settings, "fuelCalibration");
        assertEquals("8000", ((EditText) screen.findViewById(R.id.input_TotalMileageM1)).getText().toString());
        assertEquals(shown, ((TextView) screen.findViewById(R.id.tv_step1Time)).getText().toString());
    }
}
