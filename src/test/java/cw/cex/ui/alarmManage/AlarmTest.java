/*
 * Logs into the second account and pushes a move alarm, expecting the alarm screen to open with a
 * looping alarm sound. A second alarm of the same kind, with another flag value, is listed as a
 * different alarm kind. Tapping the first row opens the map on the car's position, and the alarm
 * sound's status flag is cleared.
 */
package cw.cex.ui.alarmManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;
import cw.cex.ui.locationTrack.LocationTrackBMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final AppHost host = new AppHost();
    private final List<MediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        Platform.reset();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    }

    /** The armed car is moved: the alarm screen lists each alarm with its kind, car and time, and sounds; a tap shows the car. */
    @Test
    public void moveAlarmWhileArmedOpensAlarmScreen() {
        host.mainScreen("80010002", "abc123");
        // Cut to whole seconds, since the list shows the time only to the second.
        long at = System.currentTimeMillis() / 1000 * 1000;
        assertEquals(1, VehiclePackets.pushAlarm("80010002", 2, 0, at));
        AlarmManageActivity alarm = host.runUntil(AlarmManageActivity.class, 3000);
        // The newest MediaPlayer recorded by the create listener is the alarm sound.
        MediaPlayer sound = sounds.get(sounds.size() - 1);
        assertEquals(R.raw.alarm, shadowOf(sound).getSourceResId());
        assertTrue(sound.isLooping() && CEXContext.getAlarmInfoManage().getMediaPlayerStatus());
        VehiclePackets.pushAlarm("80010002", 2, 0x2000, at);
        host.runUntil(() -> CEXContext.getInfoManager("80010002").getInfoManagerByType(0).size() == 2, 5000);
        // Row 0 is the first alarm: its kind text, the sender as plate and account, and the pushed
        // time formatted to the second.
        assertEquals(alarm.getString(R.string.fortify_notify) + "|" + alarm.getString(R.string.alarm_from) + "沪B67890(80010002)|"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)), row(alarm, 0));
        assertTrue(row(alarm, 1).startsWith(alarm.getString(R.string.fortify_acc_alarm) + "|"));
        assertEquals(2, CEXContext.getInfoManager("80010002").getInfoManagerByType(0).size());
        ListView list = (ListView) alarm.findViewById(R.id.alarmList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // host.run returns the activity on top after running, here the map screen opened by the
        // tap.
        LocationTrackBMActivity map = (LocationTrackBMActivity) host.run(1000);
        BaiduMap shown = ((MapView) map.findViewById(R.id.MapView02)).getMap();
        Marker car = (Marker) shown.getOverlays().get(0);
        // The map is centred on the car marker, the first overlay; its latitude is checked within
        // 0.01.
        assertEquals(car.getPosition().toString(), shown.getCenter().toString());
        assertEquals(31.23, car.getPosition().latitude, 0.01);
        assertFalse(CEXContext.getAlarmInfoManage().getMediaPlayerStatus());
    }

    /** A row of the alarm list: kind | from | time. */
    private static String row(AlarmManageActivity alarm, int position) {
        // Uses the list's child view at that position, so it only works for rows that are laid
        // out.
        View v = ((ListView) alarm.findViewById(R.id.alarmList)).getChildAt(position);
        return ((TextView) v.findViewById(R.id.alarmDescribe)).getText() + "|" + ((TextView) v.findViewById(R.id.alarmName)).getText()
                + "|" + ((TextView) v.findViewById(R.id.alarmTime)).getText();
    }
}
