/*
 * Checks real-time tracking on the track screen against the platform's stored position answers.
 * The test opens the screen through CarPositionTest's helpers, starts tracking, and waits in
 * wall-clock time until a polyline shows up. It then checks how many answers were served and how
 * the line, marker and popup look. Finally it stops tracking and checks that no further answer is
 * served and that the map is left empty.
 */
package cw.cex.ui.locationTrack;

import static cw.cex.ui.locationTrack.CarPositionTest.baidu;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Keeps only the Polyline overlays, in the map's overlay order, so that markers and popups are
     * skipped.
     */
    private static List<Polyline> lines(BaiduMap map) {
        List<Polyline> lines = new ArrayList<Polyline>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                lines.add((Polyline) o);
            }
        }
        return lines;
    }

    /** The tracking thread sleeps 20 s of real time between requests, so this waits in real time. */
    private void runReal(long millis, BaiduMap map, int lines) {
        long end = System.currentTimeMillis() + millis;
        // Stops early once the map holds the given number of lines. After tracking stops, the map
        // holds none, so a target of 1 keeps the loop going for the full period.
        while (System.currentTimeMillis() < end && lines(map).size() < lines) {
            host.run(500);
        }
    }

    @Test
    public void trackingExtendsRedLineUntilStopped() {
        LocationTrackBMActivity screen = CarPositionTest.openTrack(host, "80010001", "123456");
        host.run(2000);
        BaiduMap map = CarPositionTest.map(screen);
        // Holds the platform's live JSON for vehicle 0, so its "step" counter can be read after
        // the screen has made its requests.
        JSONObject position = CarPositionTest.vehicle(0).optJSONObject("position");
        screen.findViewById(R.id.btnRealtime_track).performClick();
        // A 50 s bound covers the answer at +40 s with 10 s of margin.
        runReal(50000, map, 1);
        // Answers: the start's request and the thread's first (no line), +20 s (the car), +40 s (a segment).
        assertEquals(4, position.optInt("step"));
        Polyline line = lines(map).get(0);
        assertEquals(screen.getResources().getColor(R.color.red), line.getColor());
        assertEquals(Arrays.asList(baidu(116.4182, 39.90962), baidu(116.4239, 39.9064)), line.getPoints());
        // Expects the first overlay to be the car's Marker, placed at the line's last point.
        assertEquals(baidu(116.4239, 39.9064), ((Marker) map.getOverlays().get(0)).getPosition());
        // The popup text is split on " | ", and its second part holds speed and heading.
        assertEquals("Speed: 30 km/h  Heading: 150°", CarPositionTest.popup(map).split(" \\| ")[1]);

        screen.findViewById(R.id.btnRealtime_track).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.realTrackProg).getVisibility());
        // Stopping clears the map; no request or answer follows.
        runReal(22000, map, 1);
        assertEquals(4, position.optInt("step"));
        assertEquals(0, map.getOverlays().size());
    }
}
