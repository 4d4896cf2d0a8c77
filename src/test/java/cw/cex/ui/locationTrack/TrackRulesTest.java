/*
 * Checks the day-track screen against trip data in the platform: the marker each bad-driving kind
 * gets, that a new query ends a running replay, and which points a time span selects. The default
 * time zone is fixed, so local times convert to UTC by a known offset.
 */
package cw.cex.ui.locationTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Asia/Shanghai is UTC+8 with no daylight saving, which the span check below relies on.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Platform.reset();
    }

    /** The text of the app's notification banner (NotifyManager's window). */
    private static String notice() {
        // Looks through every view added to the window manager and returns the text of the first
        // one holding a tvb view, or null when none is shown.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService("window"));
        for (View w : wm.getViews()) {
            if (w.findViewById(R.id.tvb) != null) {
                return ((TextView) w.findViewById(R.id.tvb)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void sixMarkKindsSpanStartAndNoData() {
        LocationTrackBMActivity screen = CarPositionTest.openTrack(host, "80010001", "123456");
        host.run(2000);
        BaiduMap map = CarPositionTest.map(screen);
        // Yesterday's trip with the six bad-driving kinds on its points 1 to 6.
        JSONArray points = CarPositionTest.vehicle(0).optJSONArray("trips").optJSONObject(1).optJSONArray("points");
        for (int i = 1; i <= 6; i++) {
            // Points 1 to 6 get codes 1 to 6, so marker k carries code k + 1.
            Platform.put(points.optJSONObject(i), "badDriving", i);
        }
        DayTrackTest.queryDay(host, screen, -1, 7, 0, 1);
        List<Marker> marks = DayTrackTest.markers(map);
        // Both arrays are in code order, from code 1 (overspeed, yellow icon) through code 6
        // (deceleration, blue icon).
        int[] titles = {R.string.overSpeed, R.string.mismatch, R.string.engineighrotation, R.string.quickTurn, R.string.speedUp, R.string.slowdDown};
        int[] icons = {R.drawable.yellow, R.drawable.purple, R.drawable.cambridge_blue, R.drawable.green, R.drawable.red, R.drawable.blue};
        for (int k = 0; k < 6; k++) {
            assertEquals(screen.getString(titles[k]), marks.get(k).getTitle());
            assertEquals(icons[k], marks.get(k).getIcon().getResourceId());
        }

        // Queried again while it replays: the earlier replay ends, and only the new one runs.
        Thread replay = ReflectionHelpers.getField(screen, "thread");
        DayTrackTest.queryDay(host, screen, -1, 7, 0, 1);
        assertFalse(replay.isAlive());

        // 08:03 for one hour is 00:03 to 01:03 UTC: the trip's last five points.
        screen.findViewById(R.id.btnStop).performClick();
        DayTrackTest.queryDay(host, screen, -1, 8, 3, 0);
        Polyline line = (Polyline) map.getOverlays().get(0);
        // Only points inside the span are drawn; the first of them must lie near the given
        // position after conversion to map coordinates.
        assertEquals(5, line.getPoints().size());
        DayTrackTest.assertNear(CarPositionTest.baidu(116.3721, 39.93015), line.getPoints().get(0));

        screen.findViewById(R.id.btnStop).performClick();
        DayTrackTest.queryDay(host, screen, -1, 12, 0, 0);
        // A span holding no trip point brings the no-history notice instead of a track.
        assertEquals(screen.getString(R.string.no_historyData), notice());
    }
}
