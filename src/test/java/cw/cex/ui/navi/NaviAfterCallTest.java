package cw.cex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.iflytek.speech.SynthesizerPlayer;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;
import cw.cex.ui.BCallTest;
import cw.cex.ui.DrivingSecretaryActivity;
import cw.cex.ui.NavigationCallTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class NaviAfterCallTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** The phone's call state changes: the system's broadcast. */
    public static void phone(AppHost host, int state) {
        Application app = RuntimeEnvironment.getApplication();
        // The state is set through both contexts so it agrees whichever context the app reads it
        // through.
        for (Context c : new Context[] {app, CEXContext.getGlobalConfig().getSavedContext()}) {
            shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        }
        // The intent carries no extras, so only the managers set above tell the call state.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Lets the receiver run.
        host.run(100);
    }

    /** The app's calls take the wall time: a call lasts as long in the test. */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The recorded prompt the app plays while it speaks a destination. */
    public static void prompt() {
        // Registers the resource URI with a duration of 800 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.navi_record),
                new ShadowMediaPlayer.MediaInfo(800, 0));
    }

    /** Runs until the app starts the navigation app (10 s at most), and gives what it asked of it. */
    public static String nextNavigation(AppHost host, int before) {
        // At most 100 runs of 100 ms, 10 s, ending as soon as one more outgoing intent is
        // recorded.
        for (int t = 0; t < 100 && host.outside.size() == before; t++) {
            host.run(100);
        }
        // Exactly one new intent, found at index before.
        assertEquals(before + 1, host.outside.size());
        Intent i = host.outside.get(before);
        // The intent targets the map app's package.
        assertEquals("com.autonavi.minimap", i.getPackage());
        return i.getAction() + " " + i.getDataString();
    }

    @Test
    public void markedCallOfFifteenSecondsBringsTheDestination() {
        NavigationCallTest.installMap(300);
        prompt();
        BCallTest.withoutBrand();
        host.logIn("80010001", "123456");
        DrivingSecretaryActivity secretary = BCallTest.open(host, DrivingSecretaryActivity.class);

        // A navigation call hung up at once: nothing follows.
        secretary.findViewById(R.id.surrounding_search_layout).performClick();
        host.run(200);
        // The first press dials the navigation line.
        assertEquals("tel:4008001234", host.outside.get(host.outside.size() - 1).getDataString());
        // Off-hook then idle at once is too short a call for a request; the secretary stays in
        // front.
        phone(host, TelephonyManager.CALL_STATE_OFFHOOK);
        phone(host, TelephonyManager.CALL_STATE_IDLE);
        assertEquals(secretary, host.run(1000));

        // A navigation call of 15 s: the app asks for the destination and hands it to the map app.
        secretary.findViewById(R.id.surrounding_search_layout).performClick();
        host.run(200);
        phone(host, TelephonyManager.CALL_STATE_RINGING);
        phone(host, TelephonyManager.CALL_STATE_OFFHOOK);
        // The call's length is measured in wall time, so the 15 s really pass.
        sleep(15000);
        // Counted before hang-up so nextNavigation finds the intent the hang-up leads to.
        int calls = host.outside.size();
        phone(host, TelephonyManager.CALL_STATE_IDLE);
        RequestNaviInfoActivity request = host.runUntil(RequestNaviInfoActivity.class, 1000);
        assertEquals("Requesting the destination…", ((TextView) request.findViewById(R.id.request_Text)).getText().toString());
        assertEquals("android.intent.action.VIEW androidamap://navi?sourceApplication=CEX&lat=39.90315&lon=116.42727&dev=0&style=1",
                nextNavigation(host, calls));
        // The destination's name is spoken.
        assertTrue(SynthesizerPlayer.getSpokenTexts().get(0).startsWith("北京站"));
        assertTrue(request.isFinishing());

        // The operator pushes a destination during a navigation call of 15 s: it is kept, shown when the
        // call ends, and handed to the map app.
        secretary.findViewById(R.id.surrounding_search_layout).performClick();
        host.run(200);
        phone(host, TelephonyManager.CALL_STATE_OFFHOOK);
        sleep(15000);
        VehiclePackets.pushNavigation("80010001", "天安门", 116.39, 39.9);
        // Gives the pushed destination 1 s to be received while the call is still open.
        host.run(1000);
        // Counted after the push, so only what follows the hang-up is checked.
        calls = host.outside.size();
        phone(host, TelephonyManager.CALL_STATE_IDLE);
        request = host.runUntil(RequestNaviInfoActivity.class, 1000);
        assertEquals("Destination received.", ((TextView) request.findViewById(R.id.request_Text)).getText().toString());
        // After this button the map app is still asked for the pushed destination.
        request.findViewById(R.id.requset_navi_cancelBtn).performClick();
        assertEquals("android.intent.action.VIEW androidamap://navi?sourceApplication=CEX&lat=39.9&lon=116.39&dev=0&style=1",
                nextNavigation(host, calls));
    }
}
