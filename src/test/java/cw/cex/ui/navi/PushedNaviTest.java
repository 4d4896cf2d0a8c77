/*
 * Checks how the app handles destinations pushed from the platform. A first push launches the map
 * app and speaks the place name. The same push within 10 s only shows a toast. A push made during
 * a call waits until the call ends, then shows the request screen with an OK button and launches
 * the map. Pressing OK only closes that screen. A later push with a longitude out of range opens
 * the wrong-place notice and launches nothing. The launch count in host.outside is checked after
 * each step.
 */
package cw.cex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.speech.SynthesizerPlayer;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.start.AppHost;
import cw.cex.ui.MainActivity;
import cw.cex.ui.NavigationCallTest;
import cw.cex.ui.NoticeLonAndLat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class PushedNaviTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void pushedDestinationGoesToTheMapAppOrWaitsForTheCallToEnd() {
        NavigationCallTest.installMap(300);
        NaviAfterCallTest.prompt();
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);

        VehiclePackets.pushNavigation("80010001", "首都机场", 116.58, 40.08);
        assertEquals("android.intent.action.VIEW androidamap://navi?sourceApplication=CEX&lat=40.08&lon=116.58&dev=0&style=1",
                NaviAfterCallTest.nextNavigation(host, 0));
        // Index 0 is the first text spoken, and it starts with the pushed place name.
        assertTrue(SynthesizerPlayer.getSpokenTexts().get(0).startsWith("首都机场"));

        // The same destination again within 10 s.
        VehiclePackets.pushNavigation("80010001", "首都机场", 116.58, 40.08);
        String repeated = "This destination has already been received.";
        // Polls for up to 30 × 100 ms = 3 s for the repeat toast.
        for (int t = 0; t < 30 && !repeated.equals(ShadowToast.getTextOfLatestToast()); t++) {
            host.run(100);
        }
        assertEquals(repeated, ShadowToast.getTextOfLatestToast());
        // The repeated push adds no launch, so the count stays at 1.
        assertEquals(1, host.outside.size());

        // During a call the destination waits; when the call ends the app shows it, then starts the map.
        host.run(10000);
        NaviAfterCallTest.phone(host, TelephonyManager.CALL_STATE_OFFHOOK);
        VehiclePackets.pushNavigation("80010001", "天安门", 116.39, 39.9);
        // Three seconds into the call with the push received, the launch count is still 1.
        host.run(3000);
        assertEquals(1, host.outside.size());
        NaviAfterCallTest.phone(host, TelephonyManager.CALL_STATE_IDLE);
        RequestNaviInfoActivity request = host.runUntil(RequestNaviInfoActivity.class, 1000);
        assertEquals("Destination received.", ((TextView) request.findViewById(R.id.request_Text)).getText().toString());
        assertEquals("OK", ((Button) request.findViewById(R.id.requset_navi_cancelBtn)).getText().toString());
        assertEquals("android.intent.action.VIEW androidamap://navi?sourceApplication=CEX&lat=39.9&lon=116.39&dev=0&style=1",
                NaviAfterCallTest.nextNavigation(host, 1));
        request.findViewById(R.id.requset_navi_cancelBtn).performClick();
        assertEquals(main, host.run(200));

        // OK only closed the screen, it cancelled nothing: the next destination is taken too, and its
        // longitude out of range makes the app say the place is wrong.
        host.run(10000);
        // A longitude of 196.39 lies beyond the ±180 range.
        VehiclePackets.pushNavigation("80010001", "天安门", 196.39, 39.9);
        NoticeLonAndLat notice = host.runUntil(NoticeLonAndLat.class, 3000);
        notice.findViewById(R.id.btnNoticeLatlon).performClick();
        assertEquals(main, host.run(200));
        // The out-of-range push adds no launch, so only the two earlier launches remain.
        assertEquals(2, host.outside.size());
    }
}
