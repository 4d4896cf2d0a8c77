/*
 * Checks driving-behaviour figures against the vehicle's daily records, recomputing each expected
 * value here. It first checks the month's grade and five stars on the main screen. It then checks
 * the behaviour screen's per-day rows and stacked-bar totals for this month, the month before and
 * this month again, and last the pop-up of one day's events. The sign-in, the day records, the
 * month filter and the chart series all come from MileageAndFuelTest's static helpers.
 */
package cw.cex.ui;

import static cw.cex.ui.MileageAndFuelTest.day;
import static cw.cex.ui.MileageAndFuelTest.days;
import static cw.cex.ui.MileageAndFuelTest.format;
import static cw.cex.ui.MileageAndFuelTest.inMonth;
import static cw.cex.ui.MileageAndFuelTest.series;
import static cw.cex.ui.MileageAndFuelTest.signIn;
import static cw.cex.ui.MileageAndFuelTest.text;
import static cw.cex.ui.MileageAndFuelTest.vehicle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DrivingBehaviorTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * The month's grade and stars on the main screen; the six counts of each day from packet 85
     * (more than one page) in the list and the stacked bars, for this month, the one before and
     * back; and a day's own events from packet 121.
     */
    @Test
    public void gradeStarsAndCountsPerDayAndMonth() throws Exception {
        // Changed before sign-in so the app loads the edited trips.
        vehicle("80010001").getJSONArray("trips").getJSONObject(1).put("day", 0);
        Activity main = signIn(host, "80010001", "123456");
        Calendar month = Calendar.getInstance();
        int sum = 0;
        int scored = 0;
        for (JSONObject d : inMonth(days("80010001"), month)) {
            sum += d.getInt("score");
            scored++;
        }
        // The grade is the integer mean of this month's day scores: scores 90 and 75 give 165 / 2
        // = 82. The fixture needs at least one scored day in the current month, or this divides by
        // zero.
        int grade = sum / scored;
        assertEquals(String.valueOf(grade), text(main, R.id.driverGrade));
        int[] stars = {R.id.CustomRatingBar_Star1, R.id.CustomRatingBar_Star2, R.id.CustomRatingBar_Star3,
                R.id.CustomRatingBar_Star4, R.id.CustomRatingBar_Star5};
        for (int i = 0; i < 5; i++) {
            // Each star covers 20 points as two halves of 10. Grade 82 gives 8, so stars 0 to 3
            // get 8, 6, 4 and 2 and are full, and star 4 gets 0 and is empty. Grade 75 gives 7,
            // which leaves star 3 with 1, a half star.
            int halves = grade / 10 - 2 * i;
            ImageView star = (ImageView) main.findViewById(R.id.indicator_ratingbars).findViewById(stars[i]);
            assertEquals(halves >= 2 ? R.drawable.star_full : halves == 1 ? R.drawable.star_half : R.drawable.star_null,
                    Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
        }

        host.tapModule(main, R.string.driverbehavior);
        Activity dbo = host.run(2000);
        assertMonth(dbo, month);
        dbo.findViewById(R.id.DBObtnLastMoon).performClick();
        host.run(2000);
        // The month before is taken from day 1, so subtracting a month never overflows a short
        // month, as 31 March would.
        Calendar before = Calendar.getInstance();
        before.set(Calendar.DAY_OF_MONTH, 1);
        before.add(Calendar.MONTH, -1);
        assertMonth(dbo, before);
        dbo.findViewById(R.id.DBObtnNextMoon).performClick();
        host.run(2000);
        assertMonth(dbo, month);

        // Today's trip has a rapid acceleration, a sharp turn and a rapid deceleration.
        ListView list = (ListView) dbo.findViewById(R.id.listView);
        // List rows are zero-based days of the month, so today's row is its day minus one.
        int today = month.get(Calendar.DAY_OF_MONTH) - 1;
        list.performItemClick(list.getAdapter().getView(today, null, list), today, today);
        host.run(2000);
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pop-up shows the date and then six counts; the first three are 1 and the others 0,
        // matching the three events named above.
        assertEquals(format("yyyy-MM-dd", month) + "|1|1|1|0|0|0", String.join("|", fields(pop,
                R.id.mileagefuel_day_selectdate, R.id.mileagefuel_day_urgentacceleration, R.id.mileagefuel_day_urgentslowdown,
                R.id.mileagefuel_day_jibiandao, R.id.mileagefuel_day_jizhuansu, R.id.mileagefuel_day_speeding,
                R.id.mileagefuel_day_nomatch)));
        // The three events give three rows in the day's own list.
        assertEquals(3, ((ListView) pop.findViewById(R.id.mileagefuel_listViews)).getAdapter().getCount());
    }

    /** A row per day, date then speeding, braking, acceleration, lane change, high rpm, mismatch, idling. */
    private void assertMonth(Activity dbo, Calendar month) throws Exception {
        Calendar now = Calendar.getInstance();
        // The current month is listed up to today, and any other month to its last day.
        int n = format("yyyy-MM", month).equals(format("yyyy-MM", now)) ? now.get(Calendar.DAY_OF_MONTH)
                : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] rows = new String[n];
        double[] totals = new double[n];
        for (int i = 0; i < n; i++) {
            // Every day starts as a row of zeros, so days without a record still show.
            rows[i] = (month.get(Calendar.MONTH) + 1) + "-" + (i + 1) + "|0|0|0|0|0|0|0|";
        }
        for (JSONObject d : inMonth(days("80010001"), month)) {
            int i = day(d).get(Calendar.DAY_OF_MONTH) - 1;
            // The records hold no idling count, and the last column is expected as 0.
            rows[i] = (month.get(Calendar.MONTH) + 1) + "-" + (i + 1) + "|" + d.getInt("overspeed") + "|" + d.getInt("decel")
                    + "|" + d.getInt("accel") + "|" + d.getInt("turn") + "|" + d.getInt("overRev") + "|" + d.getInt("mismatch") + "|0|";
            // A bar's height is the sum of the six counts, with idling adding nothing.
            totals[i] = d.getInt("overspeed") + d.getInt("decel") + d.getInt("accel") + d.getInt("turn") + d.getInt("overRev")
                    + d.getInt("mismatch");
        }
        ListView list = (ListView) dbo.findViewById(R.id.listView);
        String[] shown = new String[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = MileageAndFuelTest.texts(list.getAdapter().getView(i, null, list));
        }
        assertArrayEquals(rows, shown);
        // The stacked bars: series 1 is the top of each day's stack of the six counts.
        assertArrayEquals(totals, series(dbo, R.id.dbo_linearlayout, 1), 0);
    }

    /**
     * Reads the views' texts in the order given, for the String.join above.
     */
    private static String[] fields(View v, int... ids) {
        String[] t = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            t[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
        }
        return t;
    }
}
