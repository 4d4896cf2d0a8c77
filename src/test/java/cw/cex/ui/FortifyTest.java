/*
 * Tests the manual fortify screen, where one button arms or disarms the vehicle. Each tap shows a
 * wait popup that the reply closes. The state text, the platform's fortified flag and the lock
 * icon on the main screen are all checked after each change.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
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
public class FortifyTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Taps the button and checks that the wait popup opens and then closes within a run of 1000;
     * returns the state text that follows.
     */
    private String tapAndWait(Activity screen) {
        screen.findViewById(R.id.setFF_btn).performClick();
        PopupWindow wait = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wait.isShowing());
        host.run(1000);
        assertFalse(wait.isShowing());
        return ((TextView) screen.findViewById(R.id.car_state_tv)).getText().toString();
    }

    private int lock(Activity main) {
        // Reads the resource id from which the main screen's state_1 background drawable was
        // created.
        return shadowOf(((ImageView) main.findViewById(R.id.state_1)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tapArmsThenDisarmsAndMainLockFollows() throws Exception {
        Activity screen = FaultScanTest.openModule(host, "80010001", "123456", R.string.Manualfortify);
        // The screen shows the account's plate.
        assertEquals("京A12345", ((TextView) screen.findViewById(R.id.carId_tv)).getText().toString());
        assertEquals(screen.getString(R.string.undefended_vehicles), ((TextView) screen.findViewById(R.id.car_state_tv)).getText().toString());
        assertEquals(screen.getString(R.string.vehicles_already_fortify), tapAndWait(screen));
        assertTrue(FaultScanTest.vehicle("80010001").getBoolean("fortified"));
        screen.findViewById(R.id.btnBack).performClick();
        Activity main = host.run(1000);
        // Back on the main screen, the lock icon follows the armed state.
        assertEquals(R.drawable.ic_car_locked, lock(main));

        screen = host.tapModule(main, R.string.Manualfortify);
        // A second tap on the same button disarms the vehicle.
        assertEquals(screen.getString(R.string.undefended_vehicles), tapAndWait(screen));
        assertFalse(FaultScanTest.vehicle("80010001").getBoolean("fortified"));
        screen.findViewById(R.id.btnBack).performClick();
        assertEquals(R.drawable.ic_car_unlocked, lock(host.run(1000)));
    }
}
