/*
 * Checks the day-and-hours query of the mileage and fuel screen, where a chosen date and a start
 * and end hour give totals and chart series. Before signing in, the test copies account 80010001's
 * trips onto 80010002. It then picks the second spinner option and drives the popup's date and
 * time pickers in order before tapping query. The static helpers come from MileageAndFuelTest.
 */
package cw.cex.ui;

import static cw.cex.ui.MileageAndFuelTest.format;
import static cw.cex.ui.MileageAndFuelTest.series;
import static cw.cex.ui.MileageAndFuelTest.signIn;
import static cw.cex.ui.MileageAndFuelTest.text;
import static cw.cex.ui.MileageAndFuelTest.vehicle;
import static cw.cex.ui.MileageAndFuelTest.xs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MileageAndFuelDayTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** A chosen day and hours from packet 121: the trip's 5.41 km and 0.46 L times the factors 0.98 and 1.05. */
    @Test
    public void dayDetailAppliesCorrectionFactors() throws Exception {
        // With the first account's trips copied over, the second account's correction factors
        // apply to trip data with known figures.
        vehicle("80010002").put("trips", vehicle("80010001").getJSONArray("trips"));
        Activity main = signIn(host, "80010002", "abc123");
        host.tapModule(main, R.string.mileage_fuel);
        Activity mf = host.run(2000);
        ((Spinner) mf.findViewById(R.id.DBOSpinner)).setSelection(1);
        host.run(300);
        View choose = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Yesterday by the device calendar; updateDate takes the zero-based month that Calendar
        // gives, so no shift is needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        choose.findViewById(R.id.btnDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date, and run lets the screen handle it before the first
        // time picker opens.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        // Start at 07:00 and end at 09:00; the shown range ends at 09:00:59, so the end covers the
        // whole end minute.
        pickTime(choose, R.id.btnStart2, 7);
        pickTime(choose, R.id.btnEnd2, 9);
        choose.findViewById(R.id.btnQuery).performClick();
        host.run(2000);
        assertEquals(format("yyyy-MM-dd", day) + "\n07:00:00-09:00:59", text(mf, R.id.fuelmileageTimeTV));
        // Worked figures: 5.41 km × 0.98 = 5.3018, shown as 5.30, and 0.46 L × 1.05 = 0.483, shown
        // as 0.48.
        assertEquals(mf.getString(R.string.mileagefuel_total_txt) + "5.30" + mf.getString(R.string.mileagefuel_total_km),
                text(mf, R.id.fuelmileage_maileagetime_total));
        assertEquals(mf.getString(R.string.mileagefuel_total_txt) + "0.48" + mf.getString(R.string.mileagefuel_total_L),
                text(mf, R.id.fuelmileage_fueltime_total));
        // Minutes per 10 km/h speed band of the trip's seven minutes, and the fuel curve's bands.
        assertArrayEquals(new double[] {1, 1, 1, 2, 1, 1, 0}, Arrays.copyOf(series(mf, R.id.mileagefuel_linearlayout_speedtime, 0), 7), 0);
        // The X values of the fuel curve's first series; tolerance 0 requires exact doubles.
        assertArrayEquals(new double[] {3, 5, 8, 10}, xs(mf, R.id.mileagefuel_linearlayout_speedfuel, 0), 0);
    }

    /**
     * Clicks the button, sets the time picker that opens to hour:00, confirms it, then runs 200 ms
     * so the value is taken before the next step.
     */
    private void pickTime(View choose, int button, int hour) {
        choose.findViewById(button).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
    }

}
