/*
 * Opens the first account's track screen and queries yesterday's morning trip through the query
 * popup and its date and time pickers. It checks the drawn line against the platform's trip
 * points, the event markers and their info window, and that fast replay ends on the last point. It
 * also checks the track list, whose home button replays from the first point. Positions are
 * compared after the same Baidu conversion as in CarPositionTest.
 */
package cw.cex.ui.locationTrack;

import static cw.cex.ui.locationTrack.CarPositionTest.baidu;
import static cw.cex.ui.locationTrack.CarPositionTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DayTrackTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // The platform's times are UTC; in UTC+8 a morning span starts on the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Platform.reset();
    }

    /** "Track query": picks the day (from today), the start time and the span's position in the list, then queries. */
    static void queryDay(AppHost host, Activity screen, int day, int hour, int minute, int span) {
        screen.findViewById(R.id.btnChoose).performClick();
        host.run(200);
        // The query fields are in the latest popup window, opened by the choose button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.e_date).performClick();
        Calendar c = Calendar.getInstance();
        // The day is an offset from today, so -1 picks yesterday.
        c.add(Calendar.DAY_OF_MONTH, day);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pop.findViewById(R.id.e_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) pop.findViewById(R.id.jiange)).setSelection(span);
        // Gives the spinner's selection time to register before the query is sent.
        host.run(200);
        pop.findViewById(R.id.btnQuery).performClick();
        // Allows 3 s for the query reply to be drawn.
        host.run(3000);
    }

    static List<Marker> markers(BaiduMap map) {
        // Keeps only markers, in overlay order, so the polyline and other overlays don't shift the
        // indexes.
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    static void assertNear(LatLng expected, LatLng actual) {
        // Both coordinates must match within 1e-6 degrees, allowing for rounding in the
        // conversion.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    @Test
    public void dayTrackReplayedWithMarksAndListPlaysIt() {
        LocationTrackBMActivity screen = CarPositionTest.openTrack(host, "80010001", "123456");
        host.run(2000);
        BaiduMap map = CarPositionTest.map(screen);
        // Yesterday 07:00 for 2 hours (23:00 to 01:00 UTC): the 8 points of the morning trip, in two pages.
        queryDay(host, screen, -1, 7, 0, 1);
        // Trip 1 of the first account's vehicle holds the points the query should return.
        JSONArray points = CarPositionTest.vehicle(0).optJSONArray("trips").optJSONObject(1).optJSONArray("points");
        // The track line is the first overlay; its 8 points must match the trip's points one by
        // one after conversion.
        Polyline line = (Polyline) map.getOverlays().get(0);
        assertEquals(8, line.getPoints().size());
        for (int i = 0; i < 8; i++) {
            assertNear(baidu(points.optJSONObject(i).optDouble("lon"), points.optJSONObject(i).optDouble("lat")), line.getPoints().get(i));
        }
        List<Marker> marks = markers(map);
        assertEquals(screen.getString(R.string.slowdDown), marks.get(0).getTitle());
        assertEquals(screen.getString(R.string.quickTurn), marks.get(1).getTitle());
        assertEquals(screen.getString(R.string.speedUp), marks.get(2).getTitle());
        // The quick turn mark is on the fifth point, index 4 of the line.
        assertNear(line.getPoints().get(4), marks.get(1).getPosition());
        map.getOnMarkerClickListener().onMarkerClick(marks.get(1));
        // Yesterday is taken as now minus 86,400,000 ms, formatted in the default zone set in
        // setUp.
        String yesterday = android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() - 86400000L).toString();
        assertEquals(screen.getString(R.string.quickTurn) + " | " + yesterday + " 08:04:00", popup(map));

        // Replayed at the fastest speed, the car ends on the last point.
        screen.findViewById(R.id.btnFf).performClick();
        // Two taps on fast forward are needed to reach that speed.
        screen.findViewById(R.id.btnFf).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 200 ms, for at most 10 s of wall time, until the info window shows the last
        // point's time, 08:07:00.
        while (System.currentTimeMillis() < end && !popup(map).startsWith(yesterday + " 08:07:00")) {
            host.run(200);
        }
        assertEquals(yesterday + " 08:07:00 | Speed: 0 km/h  Heading: 90.0°", popup(map));
        // The fourth marker, after the three event marks, is the moving car, now on point 7, the
        // last.
        assertNear(line.getPoints().get(7), markers(map).get(3).getPosition());

        // The track list shows the points; its play button replays the track from the start.
        screen.findViewById(R.id.btnData).performClick();
        // host.run returns the screen on top, here the track list.
        Activity list = host.run(500);
        ListView rows = (ListView) list.findViewById(R.id.historyListView);
        assertEquals(8, rows.getAdapter().getCount());
        // Row 1 is the second point: one minute after the 08:00 start, at speed 32.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(yesterday + " 08:01:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("32", ((TextView) row.findViewById(R.id.tvSpeed)).getText().toString());
        list.findViewById(R.id.btnHome).performClick();
        host.run(300);
        assertTrue(host.current() == screen);
        // Back on the map the replay has restarted: the window shows the first point, 08:00 with
        // heading 0.0°, and the replay controls are visible.
        assertEquals(yesterday + " 08:00:00 | Speed: 0 km/h  Heading: 0.0°", popup(map));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tableRowControl).getVisibility());
    }
}
