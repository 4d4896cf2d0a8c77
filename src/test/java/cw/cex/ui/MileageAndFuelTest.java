/*
 * Checks the month view of the mileage and fuel screen against figures rebuilt from the platform's
 * day records, and provides helpers shared with the day test. assertMonth filters the vehicle's
 * days array to the month shown and fills one slot per day of the month. It then compares the
 * chart series, the totals and the average text. Day records hold an offset from today, which
 * day() turns into a date. The chart helpers read the dataset of the first child of a layout, an
 * achartengine GraphicalView.
 */
package cw.cex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MileageAndFuelTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Current month from packet 119, the month before, and back: a bar per day, totals and average. */
    @Test
    public void monthViewShowsEachDayAndTotals() throws Exception {
        Activity main = signIn(host, "80010001", "123456");
        host.tapModule(main, R.string.mileage_fuel);
        Activity mf = host.run(2000);
        Calendar month = Calendar.getInstance();
        assertMonth(mf, month);
        // Going back one month and then forward again must show the current month once more, so
        // paging is checked both ways.
        mf.findViewById(R.id.fuelmileageLastBtnBtn).performClick();
        host.run(2000);
        month.add(Calendar.MONTH, -1);
        assertMonth(mf, month);
        mf.findViewById(R.id.fuelmileageNextBtnBtn).performClick();
        host.run(2000);
        assertMonth(mf, Calendar.getInstance());
    }

    private void assertMonth(Activity mf, Calendar month) throws Exception {
        Calendar today = Calendar.getInstance();
        boolean current = format("yyyy-MM", month).equals(format("yyyy-MM", today));
        // The current month has bars only up to today, for example 12 on the 12th; a past month
        // has one per day, for example 28 for a non-leap February.
        int n = current ? today.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        double[] km = new double[n];
        double[] fuel = new double[n];
        double kmSum = 0;
        double fuelSum = 0;
        // Days without a record stay 0; two records on the same day would leave the later value in
        // the slot but add both to the sums.
        for (JSONObject d : inMonth(days("80010001"), month)) {
            km[day(d).get(Calendar.DAY_OF_MONTH) - 1] = d.optDouble("km");
            fuel[day(d).get(Calendar.DAY_OF_MONTH) - 1] = d.optDouble("fuel");
            kmSum += d.optDouble("km");
            fuelSum += d.optDouble("fuel");
        }
        assertEquals(format("yyyy-MM", month), text(mf, R.id.fuelmileageTimeTV));
        assertArrayEquals(km, series(mf, R.id.mileagefuel_linearlayout_timemileage, 0), 1e-9);
        assertArrayEquals(fuel, series(mf, R.id.mileagefuel_linearlayout_timefuel, 0), 1e-9);
        // The total is shown with two decimals; String.format uses the default locale for the
        // decimal sign.
        assertEquals(mf.getString(R.string.mileagefuel_total_txt) + String.format("%.2f", kmSum)
                + mf.getString(R.string.mileagefuel_total_km), text(mf, R.id.fuelmileage_maileagetime_total));
        // The average is fuel × 100 / km, for example 3.6 L over 40 km gives 9.00; with no
        // kilometres the screen must show the avg-null text instead of dividing by zero.
        assertEquals(kmSum == 0 ? mf.getString(R.string.mileagefuel_avg_null) : mf.getString(R.string.mileagefuel_avg_txt)
                + String.format("%.2f", fuelSum * 100 / kmSum) + mf.getString(R.string.mileagefuel_avg_L_100km),
                text(mf, R.id.fuelmileage_fuel_total));
    }

    /**
     * Signs in, waits up to five simulated seconds for the main activity, then runs two more
     * seconds before handing it back.
     */
    static Activity signIn(AppHost host, String user, String password) {
        host.logIn(user, password);
        Activity main = host.runUntil(MainActivity.class, 5000);
        host.run(2000);
        return main;
    }

    /**
     * The loop has no bound, so a missing user throws JSONException from getJSONObject past the
     * array's end instead of returning null.
     */
    static JSONObject vehicle(String user) throws Exception {
        JSONArray accounts = Platform.data().getJSONArray("accounts");
        for (int i = 0; ; i++) {
            if (accounts.getJSONObject(i).getString("user").equals(user)) {
                return accounts.getJSONObject(i).getJSONObject("vehicle");
            }
        }
    }

    static JSONArray days(String user) throws Exception {
        return vehicle(user).getJSONArray("days");
    }

    /**
     * The offset counts days from now with the current time of day kept, for example -1 gives
     * yesterday.
     */
    static Calendar day(JSONObject d) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, d.optInt("day"));
        return c;
    }

    /** The day records of the data that fall in month. */
    static List<JSONObject> inMonth(JSONArray days, Calendar month) {
        List<JSONObject> in = new ArrayList<JSONObject>();
        for (int i = 0; i < days.length(); i++) {
            // Compares yyyy-MM strings, so a record matches the month whatever the day or time
            // held by the Calendar.
            if (format("yyyy-MM", day(days.optJSONObject(i))).equals(format("yyyy-MM", month))) {
                in.add(days.optJSONObject(i));
            }
        }
        return in;
    }

    static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The layout's first child must be the GraphicalView, or the cast fails; series indexes into
     * its dataset.
     */
    static XYSeries chart(Activity a, int layout, int series) {
        return ((GraphicalView) ((ViewGroup) a.findViewById(layout)).getChildAt(0)).getDataset().getSeriesAt(series);
    }

    /**
     * Copies the series' Y values in item order.
     */
    static double[] series(Activity a, int layout, int series) {
        XYSeries s = chart(a, layout, series);
        double[] y = new double[s.getItemCount()];
        for (int i = 0; i < y.length; i++) {
            y[i] = s.getY(i);
        }
        return y;
    }

    /**
     * Copies the series' X values in item order.
     */
    static double[] xs(Activity a, int layout, int series) {
        XYSeries s = chart(a, layout, series);
        double[] x = new double[s.getItemCount()];
        for (int i = 0; i < x.length; i++) {
            x[i] = s.getX(i);
        }
        return x;
    }

    /**
     * Walks the views depth-first, adding each TextView's text followed by '|'; a TextView that is
     * also a ViewGroup adds its own text before its children's.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
