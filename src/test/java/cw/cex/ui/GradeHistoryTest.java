package cw.cex.ui;

import static cw.cex.ui.MileageAndFuelTest.day;
import static cw.cex.ui.MileageAndFuelTest.days;
import static cw.cex.ui.MileageAndFuelTest.inMonth;
import static cw.cex.ui.MileageAndFuelTest.signIn;
import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.View;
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

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GradeHistoryTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Each day of the month so far with its grade: the platform's score, one the app works out from
     * the day's counts where the platform sent none, "--" for a day without data; at least 7 rows.
     */
    @Test
    public void gradeHistoryShowsEachDay() throws Exception {
        // Today: 63 km on 5.48 L with 2 accelerations, 1 braking, 1 lane change, 1 high rpm and
        // 2 speedings, no score: 90 - (4 + 4 + 2 + 1 + 19) for driving plus 7 for 8.7 L/100 km.
        days("80010002").put(new JSONObject("{day: 0, km: 63.0, fuel: 5.48, accel: 2, decel: 1, turn: 1,"
                + " overRev: 1, mismatch: 0, overspeed: 2}"));
        Activity main = signIn(host, "80010002", "abc123");
        main.findViewById(R.id.driverFormula).performClick();
        Activity history = host.run(1000);
        Calendar now = Calendar.getInstance();
        int n = now.get(Calendar.DAY_OF_MONTH);
        // One row per day of the month so far, padded to at least 7 with undated rows. Example: on
        // the 3rd, 3 dated rows plus 4 "|--" rows.
        String[] rows = new String[Math.max(n, 7)];
        for (int i = 0; i < rows.length; i++) {
            // Dates are MM-dd, and Calendar's zero-based month needs the +1.
            rows[i] = i < n ? String.format("%02d-%02d|--", now.get(Calendar.MONTH) + 1, i + 1) : "|--";
        }
        for (JSONObject d : inMonth(days("80010002"), now)) {
            int i = day(d).get(Calendar.DAY_OF_MONTH) - 1;
            // A day with a platform score shows that score. A day with data but no score is
            // expected as 67, the grade for today's counts: 90 - 30 + 7.
            rows[i] = rows[i].replace("--", d.has("score") ? d.getString("score") : "67");
        }
        ListView list = (ListView) history.findViewById(R.id.main_fraction_listview);
        String[] shown = new String[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown[i] = ((TextView) row.findViewById(R.id.fraction_day_item_date)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.fraction_day_item_grade)).getText();
        }
        assertArrayEquals(rows, shown);
    }
}
