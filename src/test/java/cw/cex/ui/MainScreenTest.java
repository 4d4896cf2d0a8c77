/*
 * Signs in 80010001 and checks the main screen against Platform's data. It covers the header, the
 * lock icon and the maintenance reminder, then recomputes this month's totals and grade from the
 * account's days, including the stars. It then checks the module grid, the grade detail popup, the
 * device status tile, navigation with the map package installed, and the calibration tip
 * preference. DownloadServer is started in setUp, and the small helpers read adapter items and
 * view text.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.DownloadServer;
import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        Platform.reset();
        DownloadServer.start();
    }

    /** After login: vehicle, connection, lock, this month from 119, grade, modules, reminder, grade popup. */
    @Test
    public void mainScreenShowsVehicleMonthAndModules() {
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        // One more second of host time lets the screen fill in after it appears.
        host.run(1000);
        String text = AppHost.screenText(main);
        assertTrue(text, text.startsWith("CEX\n(80010001)Connected\nPlate: 京A12345"));
        assertEquals(R.drawable.ic_car_unlocked, shadowOf(main.findViewById(R.id.state_1).getBackground()).getCreatedFromResId());
        // the maintenance reminder: 15000 km due at 14780.6 km is within 500 km
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        assertTrue(text(notice.getContentView()).contains("due for maintenance"));
        notice.getContentView().findViewById(R.id.btn_notice_OK).performClick();
        assertFalse(notice.isShowing());

        // this month's days of the account's data, as the platform answers them in 119
        double km = 0, fuel = 0, score = 0;
        int scored = 0;
        JSONArray days = Platform.data().optJSONArray("accounts").optJSONObject(0).optJSONObject("vehicle").optJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.optJSONObject(i);
            // An entry counts when its day is above minus today's day of month; on the 10th, day
            // -9 counts and day -10 does not.
            if (d.optInt("day") > -Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                km += d.optDouble("km");
                fuel += d.optDouble("fuel");
                score += d.optInt("score");
                scored++;
            }
        }
        ListView month = (ListView) main.findViewById(R.id.mainlistView);
        // Month values come in later, so the host runs in 100 ms steps, at most 100 times, until
        // row 0 shows the expected distance.
        for (int i = 0; i < 100 && !String.format("%.2f km", km).equals(value(month, 0)); i++) {
            host.run(100);
        }
        assertEquals(String.format("%.2f km", km), value(month, 0));
        assertEquals(String.format("%.2f L", fuel), value(month, 1));
        // Consumption is 100 × fuel / km, and 0 when km is 0; for example 200 km and 14 L give
        // 7.00 L/100km.
        assertEquals(String.format("%.2f L/100km", km == 0 ? 0 : 100 * fuel / km), value(month, 2));
        // The grade is the integer mean of the counted scores, and -1 when no day counted, which
        // the screen shows as No score.
        int grade = scored == 0 ? -1 : (int) (score / scored);
        assertEquals(grade < 0 ? "No score" : Integer.toString(grade),
                ((TextView) main.findViewById(R.id.driverGrade)).getText().toString());
        int[] stars = {R.id.CustomRatingBar_Star1, R.id.CustomRatingBar_Star2, R.id.CustomRatingBar_Star3,
                R.id.CustomRatingBar_Star4, R.id.CustomRatingBar_Star5};
        for (int i = 1; i <= 5; i++) {
            // halves is grade / 10. Star i is full when halves ≥ 2i and half when halves is 2i -
            // 1. Grade 73 gives 7: stars 1 to 3 are full, 4 is half and 5 is empty.
            int halves = Math.max(grade, 0) / 10;
            assertEquals(halves >= 2 * i ? R.drawable.star_full : halves == 2 * i - 1 ? R.drawable.star_half : R.drawable.star_null,
                    shadowOf(((ImageView) main.findViewById(stars[i - 1])).getDrawable()).getCreatedFromResId());
        }

        // the module grid of module.xml, e-coupon grey without the partner app
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        // The grid holds 15 tiles.
        assertEquals(15, grid.getCount());
        View coupon = cell(grid, "E-Coupons");
        assertEquals(R.drawable.ic_coupon_gray,
                shadowOf(((ImageView) coupon.findViewById(R.id.drawericon)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.driverFormula).performClick();
        MainPopGradeActivity detail = host.runUntil(MainPopGradeActivity.class, 1000);
        ListView rows = (ListView) detail.findViewById(R.id.main_fraction_listview);
        Calendar today = Calendar.getInstance();
        // The grade popup lists one row per day of the month so far, but never fewer than 7, and
        // its first row is day 01 of this month.
        assertEquals(Math.max(7, today.get(Calendar.DAY_OF_MONTH)), rows.getCount());
        assertTrue(text(rows.getAdapter().getView(0, null, rows)).startsWith(
                String.format("%02d-01\n", today.get(Calendar.MONTH) + 1)));
        detail.findViewById(R.id.main_fraction_btn).performClick();
        host.runUntil(MainActivity.class, 1000);

        View status = cell(grid, "Device Status");
        // The item is found by its label, so the click does not depend on tile order.
        grid.performItemClick(status, indexOf(grid, "Device Status"), 0);
        assertTrue(host.runUntil(DeviceStatusActivity.class, 1000) instanceof DeviceStatusActivity);
        host.current().finish();
        host.runUntil(MainActivity.class, 1000);

        // navigation, with the map app there, opens once
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.autonavi.minimap";
        maps.versionCode = 300;
        shadowOf(main.getPackageManager()).installPackage(maps);
        grid.performItemClick(null, indexOf(grid, "Navigation"), 0);
        assertEquals(NavigationCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second read finds nothing, so the tap started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the calibration tip: "do not remind me again", then hide
        main.findViewById(R.id.NotTipBox).performClick();
        main.findViewById(R.id.hideBox).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.calibrationFrame).getVisibility());
        // Ticking the box stores is_tip as "1" in the account's preferences.
        assertEquals("1", CEXContext.getPreference("80010001").getPreference("is_tip").getValue());
    }

    private static String value(ListView list, int row) {
        // Month rows are maps, and the shown value is under MainValue.
        return (String) ((Map<?, ?>) list.getAdapter().getItem(row)).get("MainValue");
    }

    /**
     * Gives the position of the first item equal to name, or -1 when there is none.
     */
    private static int indexOf(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static View cell(GridView grid, String name) {
        // Builds a fresh cell view for that item from the adapter.
        return grid.getAdapter().getView(indexOf(grid, name), null, grid);
    }

    /**
     * Collects text depth-first: each TextView's text followed by a newline, then the text of its
     * children in order.
     */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
