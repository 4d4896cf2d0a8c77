/*
 * Drives a crash rescue from the platform push to the phone call. Every MediaPlayer the app
 * creates is recorded, so the alarm sound can be checked. The test then reads the countdown text,
 * presses OK, and checks the platform answer, the call intent and the stored message.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ECallTest {

    private final AppHost host = new AppHost();
    /**
     * Holds every player created during the test, filled by the create listener that setUp
     * registers.
     */
    private final List<MediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        Platform.reset();
        // The listener is registered before any screen opens, so the rescue screen's alarm player
        // is caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    }

    /** A crash pushed by the platform: the rescue screen counts down; OK confirms and calls the number pushed. */
    @Test
    public void rescuePushCountsDownAndOkCallsServiceCentre() {
        host.mainScreen("80010001", "123456");
        assertEquals(1, VehiclePackets.pushRescue("80010001", "4008001234"));
        ECallActivity ecall = host.runUntil(ECallActivity.class, 3000);
        // Takes the most recently created player to be the alarm that the rescue screen started.
        MediaPlayer sound = sounds.get(sounds.size() - 1);
        assertTrue(sound.isPlaying() && shadowOf(sound).getSourceResId() == R.raw.alarm2);
        host.run(1000);
        // One run of 1000 after the screen opens shows 10 followed by the seconds text.
        assertTrue(AppHost.screenText(ecall).contains("10" + ecall.getString(R.string.ecall_sec_info)));
        ecall.findViewById(R.id.btnOk).performClick();
        host.run(1500);
        assertEquals(1, VehiclePackets.rescueAnswer("80010001"));
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // After OK, the account's info manager holds one entry of type 2.
        assertEquals(1, CEXContext.getInfoManager("80010001").getInfoManagerByType(2).size());
    }
}
