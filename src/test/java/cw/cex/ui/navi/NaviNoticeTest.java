/*
 * Checks that a pushed destination is kept and can start the map app again from two places. After
 * sign-in, a platform push makes the app launch the map app once. The test then fakes a phone
 * where the map app is running and GPS is on, using Robolectric shadows. The destination's message
 * row opens a detail list, and its button re-sends the same intent. Back on the main screen, the
 * unfinished-navigation notice appears. A notification banner hides the notice, and closing the
 * banner shows it again. The notice's own button launches the map a third time. Each launch is
 * counted through host.outside.
 */
package cw.cex.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.InfoManagerData;
import cw.cex.logical.ReconnectStateTest;
import cw.cex.start.AppHost;
import cw.cex.ui.BCallTest;
import cw.cex.ui.InfoManagerActivity;
import cw.cex.ui.MainActivity;
import cw.cex.ui.NaviInfoDetialActivity;
import cw.cex.ui.NavigationCallTest;
import cw.cex.ui.NoticeUnfinishedNavi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class NaviNoticeTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void destinationMessageAndUnfinishedNavigationStartTheMapAgain() {
        NavigationCallTest.installMap(300);
        // Registers the media info for the recorded prompt, so the media player can play it while
        // the destination is spoken.
        NaviAfterCallTest.prompt();
        host.logIn("80010001", "123456");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        VehiclePackets.pushNavigation("80010001", "首都机场", 116.58, 40.08);
        String airport = "android.intent.action.VIEW androidamap://navi?sourceApplication=CEX&lat=40.08&lon=116.58&dev=0&style=1";
        // 0 is the number of outside intents before the push, so exactly one launch is expected.
        assertEquals(airport, NaviAfterCallTest.nextNavigation(host, 0));

        // The phone's part: the map app runs and the GPS is on.
        ActivityManager.RunningTaskInfo map = new ActivityManager.RunningTaskInfo();
        // Both the top and the base activity name the map app's component, so the only task
        // running is the map app.
        map.topActivity = map.baseActivity = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.Map");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(map));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The messages keep the destination; its button starts the map app again.
        InfoManagerActivity info = BCallTest.open(host, InfoManagerActivity.class);
        ListView rows = (ListView) info.findViewById(R.id.infoListView);
        int pos = 0;
        // Scans the rows in order until one has info type 12. The loop has no upper bound, so the
        // test relies on the earlier push having added such a row.
        while (((InfoManagerData) rows.getAdapter().getItem(pos)).getInfoType() != 12) {
            pos++;
        }
        // Clicks the row with no view, passing its position as both the position and the id.
        rows.performItemClick(null, pos, pos);
        NaviInfoDetialActivity detail = host.runUntil(NaviInfoDetialActivity.class, 2000);
        ListView list = (ListView) detail.findViewById(R.id.infoDetial_List);
        // Builds row 0 straight from the adapter, with no recycled view, so its text and button
        // can be read and clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Destination received: 首都机场", ((TextView) row.findViewById(R.id.navi_info_content)).getText().toString());
        row.findViewById(R.id.btn_info_navi).performClick();
        // A count of 1 before the click means the first launch is already recorded. The button
        // must add exactly one more launch with the same intent.
        assertEquals(airport, NaviAfterCallTest.nextNavigation(host, 1));

        // Back on the main screen while the map app runs: the app offers to go on navigating.
        detail.findViewById(R.id.btnBack).performClick();
        host.run(200);
        info.findViewById(R.id.btnBack).performClick();
        // host.run returns the activity in front after 500 ms, which must be the main screen
        // again.
        assertEquals(main, host.run(500));
        assertEquals(View.VISIBLE, NoticeUnfinishedNavi.mView.getVisibility());
        // A message banner hides the notice; closing the banner brings the notice back.
        CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO, "Service due", NotifyManager.SHOWTIME_NORMAL);
        host.run(500);
        assertEquals(View.GONE, NoticeUnfinishedNavi.mView.getVisibility());
        ReconnectStateTest.banner().performClick();
        assertEquals(View.VISIBLE, NoticeUnfinishedNavi.mView.getVisibility());
        NoticeUnfinishedNavi.mView.findViewById(R.id.to_navi_layout).performClick();
        // The third launch, counted from 2, uses the same destination as the first two.
        assertEquals(airport, NaviAfterCallTest.nextNavigation(host, 2));
    }
}
