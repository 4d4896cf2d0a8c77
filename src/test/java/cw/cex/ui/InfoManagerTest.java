/*
 * Drives one pushed text message through the whole app under Robolectric. AppHost signs in and
 * shows the main screen, VehiclePackets pushes the text, and the test then follows it to the
 * speech player, to notification 0, to the first row of the message centre, and to the detail
 * screen. The row's tag is read before and after the detail is visited. Platform.reset in setUp
 * gives each run fresh platform data.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.iflytek.speech.SynthesizerPlayer;
import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.InfoManagerData;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoManagerTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** A text message is spoken and notified; the notification opens the message centre, whose new row opens its detail. */
    @Test
    public void textMessageNotifiedListedAndShown() throws Exception {
        host.mainScreen("80010001", "123456");
        // Only speech caused by this push should be counted, so anything queued while signing in
        // is cleared first.
        SynthesizerPlayer.getSpokenTexts().clear();
        assertEquals(1, VehiclePackets.pushText("80010001", "Service due next week", false));
        // Speech comes after the packet is processed, not during pushText, so the host clock runs
        // until the player has text, for at most 5000 ms.
        host.runUntil(() -> !SynthesizerPlayer.getSpokenTexts().isEmpty(), 5000);
        assertEquals("[Service due next week]", SynthesizerPlayer.getSpokenTexts().toString());
        Context app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The expected text is the notice format string filled with the app name, so it follows
        // the resources rather than a fixed string.
        assertEquals(String.format(app.getString(R.string.infomanager_notice), app.getString(R.string.app_name)),
                shadowOf(n).getContentText());
        // Sending the content intent stands in for the user tapping the notification.
        n.contentIntent.send();
        InfoManagerActivity list = host.runUntil(InfoManagerActivity.class, 2000);
        ListView rows = (ListView) list.findViewById(R.id.infoListView);
        // The list needs host time to load its rows before adapter item 0 can be read.
        host.run(200);
        InfoManagerData row = (InfoManagerData) rows.getAdapter().getItem(0);
        // The new row's tag is 0 before its detail is opened; the last assertion expects 1 after
        // it.
        assertEquals(0, row.getTag());
        // A list row joins the kind label, the count in parentheses, the row time and the body,
        // one per line.
        assertTrue(AppHost.screenText(list).contains(list.getString(R.string.textInfo) + "\n(1)\n" + row.getInfoTime()
                + "\nService due next week"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        InfoManagerDetailActivity detail = host.runUntil(InfoManagerDetailActivity.class, 2000);
        host.run(200);
        // The detail screen puts the alarm_time label in front of the same time that the row
        // shows.
        assertEquals(list.getString(R.string.textInfo) + "\n" + list.getString(R.string.alarm_time) + row.getInfoTime()
                + "\nService due next week", AppHost.screenText(detail));
        detail.findViewById(R.id.btnBack).performClick();
        host.run(500);
        // Item 0 is read from the adapter again after going back, so the check sees the tag as the
        // list now holds it.
        assertEquals(1, ((InfoManagerData) rows.getAdapter().getItem(0)).getTag());
    }
}
