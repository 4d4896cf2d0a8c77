/*
 * Drives the app through a simulated sign-in to the service-outlet list and checks its rows and
 * detail dialog against the platform's vehicle data. The test first adds five outlets to the
 * vehicle record that MaintainRecordTest.vehicle finds in Platform.data, and it does so before
 * signing in. The AppHost field moves the simulated clock forward with run and runUntil. The
 * outlet screen is reached only through the main screen's maintenance module and the search view
 * on that module's screen.
 */
package cw.cex.ui;

import static cw.cex.ui.MaintainRecordTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaintainNetworkTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Runs before each test because the test edits Platform.data in place.
        Platform.reset();
    }

    /** Eight outlets come in two pages of packet 127; the list keeps both, and an item opens its detail. */
    @Test
    public void outletsOfAllPagesListedWithDetail() throws Exception {
        // The loop appends outlets 4 to 8, five in all, and the test then expects eight rows, so
        // by that count the vehicle already holds three.
        JSONArray outlets = vehicle("80010001").getJSONArray("outlets");
        for (int i = 4; i <= 8; i++) {
            outlets.put(new JSONObject("{type:'4S',address:'Street " + i + "',phone:'010-0000000" + i + "'}")
                    .put("name", "Outlet " + i));
        }
        host.logIn("80010001", "123456");
        Activity main = host.runUntil(MainActivity.class, 5000);
        // tapModule picks the module by its label string resource; the search view on the screen
        // it returns leads to the outlet list.
        Activity record = host.tapModule(main, R.string.main_maintaince);
        record.findViewById(R.id.SearchTextView).performClick();
        // run returns the activity in front after two simulated seconds, and that activity must be
        // the outlet list.
        Activity screen = host.run(2000);
        assertTrue(screen instanceof MaintainNetworkActivity);
        ListView list = (ListView) screen.findViewById(R.id.netWorkListView);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.weibaowangdian).getVisibility());
        // Rows are checked through their toString key=value text: the first row comes from the
        // platform's own outlets and the last from the fifth added one, so the rows of both pages
        // are kept in order.
        String first = list.getAdapter().getItem(0).toString();
        assertTrue(first, first.contains("bussiness_name=北京东城服务站") && first.contains("business_address=北京市东城区东长安街1号")
                && first.contains("business_phone=Tel:010-65001234"));
        assertTrue(list.getAdapter().getItem(7).toString().contains("bussiness_name=Outlet 8"));

        // Clicking position 1 opens the dialog for the second row; its fields are read from the
        // dialog's decor view, and one of them is expected to be an empty string.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.run(500);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        View content = detail.getWindow().getDecorView();
        assertEquals("快修", text(content, R.id.AroundTextView03));
        assertEquals("010-62005678", text(content, R.id.AroundTextView05));
        assertEquals("", text(content, R.id.AroundTextView07));
        assertEquals("免费检测", text(content, R.id.AroundTextView08));
        // 15 s after the screen opened, the listed outlets are not covered by the no-outlet text.
        host.run(13000);
        assertEquals(View.GONE, screen.findViewById(R.id.weibaowangdian).getVisibility());
    }

    /**
     * Finds a TextView by id under root and returns its text as a String.
     */
    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
