/*
 * Checks that the maintenance record screen lists the platform's records of the last twelve months
 * instead of older records in the local database. The class also holds helpers that the other
 * maintenance and network tests import. vehicle finds an account's vehicle object in the platform
 * data so that tests can edit it before signing in. reminderShown and banner inspect windows shown
 * over the app, and date and rows turn values into strings for assertions.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.CarMaintainingData;
import cw.cex.start.AppHost;
import cw.cex.ui.util.NoticePopupwindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MaintainRecordTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** The platform's vehicle record of that account. */
    static JSONObject vehicle(String user) {
        JSONArray accounts = Platform.data().optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.optJSONObject(i).optString("user").equals(user)) {
                return accounts.optJSONObject(i).optJSONObject("vehicle");
            }
        }
        return null;
    }

    /**
     * True only when the latest popup is a NoticePopupwindow that is still showing and whose
     * message view holds the maintenance reminder text; a dismissed reminder or any other notice
     * gives false.
     */
    static boolean reminderShown() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop instanceof NoticePopupwindow && pop.isShowing() && RuntimeEnvironment.getApplication()
                .getString(R.string.maintaince_remind_info).equals(((TextView) pop.getContentView()
                        .findViewById(R.id.tv_notice_Message)).getText().toString());
    }

    /** The text of the app's notice banner, an overlay window of its own. */
    static String banner() {
        // WindowManagerGlobal's private mViews list holds the root view of every added window, so
        // the banner is found even though no activity holds it; each visible root that has a tvb
        // view adds its text in window order, and no banner gives an empty string.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                MaintainRecordTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        StringBuilder sb = new StringBuilder();
        for (View v : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            View tv = v.findViewById(R.id.tvb);
            if (tv != null && v.getVisibility() == View.VISIBLE) {
                sb.append(((TextView) tv).getText());
            }
        }
        return sb.toString();
    }

    /** The date days from now, in GMT or local time. */
    static String date(int days, boolean gmt) {
        // Locale.US keeps the digits ASCII under any default locale, and days * 86400000L is
        // computed as a long so that large offsets don't overflow int; near midnight the GMT and
        // local results can differ by one day.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (gmt) {
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return f.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * Adds one line per adapter item using its toString; a null adapter gives an empty string
     * instead of throwing.
     */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(list.getAdapter().getItem(i)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void lastTwelveMonthsFromPlatformReplaceLocalList() throws Exception {
        // The history grows by one record 400 days back, outside twelve months, and by five
        // records the loop adds at days -25, -20, -15, -10 and -5, each at mileage 14100 with item
        // |1|.
        JSONObject v = vehicle("80010001");
        v.put("mileageFactor", 1.25);
        JSONArray m = v.getJSONArray("maintenance");
        m.put(new JSONObject("{day:-400,time:'10:00:00',mileage:1000,items:'|4|',remark:''}"));
        for (int day = -25; day <= -5; day += 5) {
            m.put(new JSONObject("{time:'08:00:00',mileage:14100,items:'|1|',remark:''}").put("day", day));
        }
        host.logIn("80010001", "123456");
        Activity main = host.runUntil(MainActivity.class, 5000);
        host.run(1000);
        // After one extra simulated second on the main screen, no maintenance reminder may be up
        // for this vehicle.
        assertFalse(reminderShown());
        // This record, dated 2001 with item |5|, goes straight into the local database; the list
        // built below must leave it out.
        CarMaintainingData stale = new CarMaintainingData();
        stale.setMaintainTime("2001-01-01 10:00:00");
        stale.setMaintainProject("|5|");
        CEXContext.getMaintaining("80010001").addMaintainRecordTODatabase(stale);

        Activity screen = host.tapModule(main, R.string.main_maintaince);
        host.run(2000);
        ListView list = (ListView) screen.findViewById(R.id.maintainlistview);
        // The row count and the two assertFalse text checks below are the only test of which
        // records the screen kept.
        assertEquals(8, list.getAdapter().getCount());
        String rows = rows(list);
        assertTrue(rows, rows.contains("maintain_project=Engine oil Oil filter Air filter"));
        assertTrue(rows, rows.contains("maintain_mileage=5013"));
        assertFalse(rows, rows.contains("Tires"));
        assertFalse(rows, rows.contains("General service"));
        // screenText gathers the screen's visible text, which must hold the next-service mileage
        // and date lines.
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("Next service at: 18750 km"));
        assertTrue(text, text.contains("Next service date: 2031-03-15"));
    }
}
