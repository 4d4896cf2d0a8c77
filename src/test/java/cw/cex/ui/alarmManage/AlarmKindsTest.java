/*
 * Logs in, then pushes driving alarms of several kinds, counting what the info manager stores per
 * type and which sounds are created; the account's speech preference is switched off part way. The
 * sounds list is filled by a ShadowMediaPlayer create listener set in setUp, so every player the
 * app makes is recorded in order.
 */
package cw.cex.ui.alarmManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IInfoManager;
import cw.cex.integrate.KeyValuePair;
import cw.cex.start.AppHost;
import cw.cex.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmKindsTest {

    private final AppHost host = new AppHost();
    private final List<MediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        Platform.reset();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    }

    /**
     * Driving alarms are kept under their kind and open no screen; with speech on each kind plays its sound,
     * not again within 10 s; with speech off none plays; an unknown kind is dropped.
     */
    @Test
    public void drivingAlarmsKeptAndSoundedPerKindAndSpeechSetting() {
        host.mainScreen("80010001", "123456");
        IInfoManager info = CEXContext.getInfoManager("80010001");
        long now = System.currentTimeMillis();
        // Kind 0 is stored under info type 4 and plays the overspeed sound.
        VehiclePackets.pushAlarm("80010001", 0, 0, now);
        host.runUntil(() -> info.getInfoManagerByType(4).size() == 1, 5000);
        assertEquals(1, sounds.size());
        assertEquals(R.raw.overspeedalarm, shadowOf(sounds.get(0)).getSourceResId());
        // The same kind at the same time is stored again, but no second overspeed sound is made,
        // while kind 6 goes under type 8 with the quick turn sound.
        VehiclePackets.pushAlarm("80010001", 0, 0, now);
        VehiclePackets.pushAlarm("80010001", 6, 0, now);
        host.runUntil(() -> info.getInfoManagerByType(8).size() == 1, 5000);
        assertEquals(2, info.getInfoManagerByType(4).size());
        assertEquals(1, info.getInfoManagerByType(8).size());
        assertEquals(2, sounds.size());
        assertEquals(R.raw.quickturnalarm, shadowOf(sounds.get(1)).getSourceResId());
        CEXContext.getPreference("80010001").setPreference(new KeyValuePair("speechTag", "off"));
        // With speech off, kind 1 is still stored under type 5 while kind 3 is not stored: 2 + 1 +
        // 1 gives the 4 entries checked below, and no sound is added.
        VehiclePackets.pushAlarm("80010001", 1, 0, now);
        VehiclePackets.pushAlarm("80010001", 3, 0, now);
        host.runUntil(() -> info.getInfoManagerByType(5).size() == 1, 5000);
        assertEquals(1, info.getInfoManagerByType(5).size());
        assertEquals(4, info.getAllInfoManagerData().size());
        assertEquals(2, sounds.size());
        assertTrue(host.current() instanceof MainActivity);
    }
}
