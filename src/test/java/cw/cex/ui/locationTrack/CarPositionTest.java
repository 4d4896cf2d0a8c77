/*
 * Logs in and taps the parking and track module. It checks that the Baidu map shows one marker at
 * the vehicle's stored fix, converted to Baidu coordinates and centred, with an info window giving
 * the fix time, speed and heading. It then makes the platform's fix 45 minutes old, asks for the
 * position again and checks that the screen marks it as not new. DayTrackTest reuses the static
 * helpers.
 */
package cw.cex.ui.locationTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;
import cw.cex.ui.MainActivity;
import cw.cex.ui.util.Coordinate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CarPositionTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Logs in and taps the "parking/track" module on the main screen. */
    static LocationTrackBMActivity openTrack(AppHost host, String user, String password) {
        host.logIn(user, password);
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        // There is no break, so each grid item whose text is the module's name is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (main.getString(R.string.parking_track).equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return host.runUntil(LocationTrackBMActivity.class, 3000);
    }

    static BaiduMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.MapView02)).getMap();
    }

    /** The info window's title and text. */
    static String popup(BaiduMap map) {
        return ((TextView) map.getInfoWindow().getView().findViewById(R.id.tvTitle)).getText() + " | "
                + ((TextView) map.getInfoWindow().getView().findViewById(R.id.tvMsg)).getText();
    }

    static LatLng baidu(double lon, double lat) {
        // wgtobaidu gives longitude first while LatLng takes latitude first, hence the swap.
        double[] p = Coordinate.wgtobaidu(lon, lat);
        return new LatLng(p[1], p[0]);
    }

    /**
     * Reads the vehicle object of the account at that index in the platform data's accounts array.
     */
    static JSONObject vehicle(int account) {
        return Platform.data().optJSONArray("accounts").optJSONObject(account).optJSONObject("vehicle");
    }

    @Test
    public void carMarkedAtItsFixAndOldFixTold() throws Exception {
        LocationTrackBMActivity screen = openTrack(host, "80010001", "123456");
        host.run(2000);
        BaiduMap map = map(screen);
        JSONObject position = vehicle(0).optJSONObject("position");
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        assertEquals(1, map.getOverlays().size());
        Marker car = (Marker) map.getOverlays().get(0);
        assertEquals(baidu(116.39745, 39.90872), car.getPosition());
        assertEquals(map.getCenter(), car.getPosition());
        // The fix time is cut to whole seconds because the popup shows seconds only.
        assertEquals(local.format(position.optLong("fixTime") / 1000 * 1000) + " | Speed: 0 km/h  Heading: 90°", popup(map));
        assertTrue(screen.isNewPos);

        // The platform's fix is 45 minutes old: "car position" asks again, and the app takes it for old.
        Platform.put(position, "route", new JSONArray());
        // With the route emptied, the fix time is set 45 × 60000 = 2,700,000 ms before now.
        Platform.put(position, "fixTime", System.currentTimeMillis() - 45 * 60000);
        screen.findViewById(R.id.btnGetPosition).performClick();
        host.run(2000);
        assertEquals(local.format(position.optLong("fixTime") / 1000 * 1000) + " | Speed: 0 km/h  Heading: 90°", popup(map));
        // The popup shows the older fix, and isNewPos is now false.
        assertFalse(screen.isNewPos);
    }
}
