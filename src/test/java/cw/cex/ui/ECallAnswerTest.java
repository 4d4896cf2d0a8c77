/*
 * Checks how the rescue screen answers the platform when it is cancelled, backed out of, or left
 * to run out. Each push has the platform send a rescue for the account and waits for
 * ECallActivity. The answer code and the list of launched outside intents show what happened each
 * time.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ECallAnswerTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Clears the platform state before each test so that earlier rescue answers cannot leak
        // into this one.
        Platform.reset();
    }

    /**
     * Has pushRescue accept exactly one rescue, then returns the rescue screen once it appears
     * within 3000 run time.
     */
    private ECallActivity push(String phone) {
        assertEquals(1, VehiclePackets.pushRescue("80010002", phone));
        return host.runUntil(ECallActivity.class, 3000);
    }

    /** Cancel and back answer 0 and call no one; the countdown's end answers 2 and calls (the app's number when none is pushed). */
    @Test
    public void cancelBackAndCountdownEachAnswerWithTheirCode() {
        host.mainScreen("80010002", "abc123");
        push("4008001234").findViewById(R.id.btnCancel).performClick();
        host.run(1500);
        assertEquals(0, VehiclePackets.rescueAnswer("80010002"));
        push("4008001234").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(1500);
        assertEquals(0, VehiclePackets.rescueAnswer("80010002"));
        // An empty outside list proves that neither cancel nor back started a phone call.
        assertEquals(0, host.outside.size());
        // With an empty phone the pushed rescue has no number, so the call must use the app's own
        // phone_num string.
        ECallActivity ecall = push("");
        // Runs long enough for the countdown to finish with no tap.
        host.run(12000);
        assertEquals(2, VehiclePackets.rescueAnswer("80010002"));
        assertEquals(1, host.outside.size());
        assertEquals("tel:" + ecall.getString(R.string.phone_num), host.outside.get(0).getDataString());
    }
}
