/*
 * Checks the track screen's map-type toggle and the GPS alert screen. The toggle first offers
 * satellite mode. One click switches the map to satellite, and a second click returns it to
 * normal. The GPS alert is started on its own, shows its message and button text on two lines, and
 * closes when its button is pressed.
 */
package cw.cex.ui.locationTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.BaiduMap;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;
import cw.cex.ui.GpsAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapModeTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void mapSatelliteToggleAndGpsAlert() {
        LocationTrackBMActivity screen = CarPositionTest.openTrack(host, "80010002", "abc123");
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.togBtn);
        assertEquals(screen.getString(R.string.satellite_mode), toggle.getText().toString());
        toggle.performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, CarPositionTest.map(screen).getMapType());
        toggle.performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, CarPositionTest.map(screen).getMapType());

        Activity alert = host.start(GpsAlertActivity.class);
        // AppHost.screenText joins the screen's texts with newlines. Here those texts are the
        // message and the button label.
        assertEquals(screen.getString(R.string.GPSOPen) + "\n" + screen.getString(R.string.ok), AppHost.screenText(alert));
        alert.findViewById(R.id.gpsBtn_1).performClick();
        // isFinishing shows that the button's click called finish on the alert.
        assertTrue(alert.isFinishing());
    }
}
