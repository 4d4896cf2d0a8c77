package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IMileageAndFuelMonth;
import cw.cex.start.AppHost;
import cw.cex.ui.util.FractionTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Figures and grade of a range of days, from a 119 reply of several pages (80010002: factors 1.05 / 0.98). */
@RunWith(RobolectricTestRunner.class)
public class MonthRulesTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        Platform.reset();
        JSONArray days = new JSONArray();
        // Days -9 to -4 give six days of 10 km, 1 l and score 80: 60 km and 6 l in all.
        for (int d = -9; d <= -4; d++) {
            days.put(new JSONObject().put("day", d).put("km", 10.0).put("fuel", 1.0).put("score", 80));
        }
        days.put(new JSONObject().put("day", -3).put("km", 40.0).put("fuel", 3.6).put("score", 91));
        // no score from the platform: the app scores the day from its counts (90-2-10 driving, 7 fuel)
        days.put(new JSONObject().put("day", -2).put("km", 30.0).put("fuel", 2.7).put("accel", 1).put("overspeed", 1));
        // half a kilometre, no events: counts as 1 km, and has no score
        days.put(new JSONObject().put("day", -1).put("km", 0.5).put("fuel", 0.05));
        // Day -10 falls outside the range -9 to -1 and must not count. Its score of 10 would pull
        // the grade down.
        days.put(new JSONObject().put("day", -10).put("km", 99.0).put("fuel", 9.0).put("score", 10));
        // Account 1 holds the vehicle of 80010002, the user this test logs in.
        Platform.data().optJSONArray("accounts").optJSONObject(1).optJSONObject("vehicle").put("days", days);
    }

    @Test
    public void rangeFiguresAndGradeFromPagedReply() {
        host.logIn("80010002", "abc123");
        host.runUntil(MainActivity.class, 5000);
        String from = day(-9);
        String to = day(-1);
        IMileageAndFuelMonth month = CEXContext.getMileageAndFuelMonth("80010002");
        // after the sync of this month (to today), the range of the last nine days
        for (int i = 0; i < 100 && month.getMileageAndFuelMonth(day(0), day(0)).isEmpty(); i++) {
            host.run(100);
        }
        month.requestServerMileageAndFuelMonth(from, to);
        // All pages are in once fuel reaches (6 + 3.6 + 2.7 + 0.05) × 1.05 = 12.9675, which is
        // over 12.9.
        for (int i = 0; i < 100 && month.getCountFuel(from, to) < 12.9; i++) {
            host.run(100);
        }
        // Day -1's 0.5 km counts as 1: 131 km × 0.98 = 128.38.
        assertEquals((60 + 40 + 30 + 1) * 0.98, month.getCountMileage(from, to), 1e-4);
        assertEquals((6 * 1.0 + 3.6 + 2.7 + 0.05) * 1.05, month.getCountFuel(from, to), 1e-4);
        // No day in the reply has a time, so the range time is 0.
        assertEquals(0, month.getCountTime(from, to));
        // Day -2 scores 85 and day -1 has no score, so eight days count. Integer division: 656 / 8
        // = 82.
        assertEquals((6 * 80 + 91 + 85) / 8, CEXContext.getDrivingBehaviorOptimization("80010002").getDrivingBehaviorGrade(from, to));
    }

    private static String day(int offset) {
        // The day is formatted in the default time zone, the same way for every offset.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Fifteen speedings take the whole driving part of a day's score, and thirty take no less. */
    @Test
    public void moreSpeedingNeverScoresHigher() {
        // as the app passes a day: its counts, 10 l/100 km against the norm of 10, 30 km of the 2 needed
        double[] fifteen = {0, 0, 0, 0, 0, 15, 10, 10, 30, 2};
        double[] thirty = {0, 0, 0, 0, 0, 30, 10, 10, 30, 2};
        // Doubling the speedings from 15 to 30 leaves the code at 5, no higher.
        assertEquals(5, FractionTool.getDayCode(fifteen));
        assertEquals(5, FractionTool.getDayCode(thirty));
    }
}
