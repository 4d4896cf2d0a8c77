/*
 * Logs in and pushes the same traffic violation from the vehicle side twice. It checks that only
 * one violation is stored with all its fields and that a notification with the violation title was
 * posted. Finally it checks that sending the notification's content intent opens the traffic
 * services screen.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.ViolationData;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** A violation pushed twice is kept once, and notified; the notification opens the traffic services. */
    @Test
    public void violationKeptOnceAndNotified() throws Exception {
        MainActivity main = host.mainScreen("80010001", "123456");
        for (int i = 0; i < 2; i++) {
            VehiclePackets.pushViolation("80010001", "V-1", "2013-01-05 08:30:00", "Chang'an Avenue", "1345",
                    "Speeding by 20%", 200, 3, "Traffic police");
            // Waits up to 5 s for the stored list to hold exactly one violation; after the second
            // push the count must still be one.
            host.runUntil(() -> CEXContext.getTrafficViolation("80010001").getAllViolation().size() == 1, 5000);
        }
        List<ViolationData> kept = CEXContext.getTrafficViolation("80010001").getAllViolation();
        assertEquals(1, kept.size());
        // The plate comes from the account's vehicle, not from the push; the other fields follow
        // in the order they were pushed.
        assertEquals("京A12345 V-1 2013-01-05 08:30:00 Chang'an Avenue 1345 Speeding by 20% 200 3 Traffic police",
                kept.get(0).getLience() + " " + kept.get(0).getExternal() + " " + kept.get(0).getViolation_time() + " "
                + kept.get(0).getViolation_address() + " " + kept.get(0).getViolation_code() + " "
                + kept.get(0).getViolation_info() + " " + kept.get(0).getFines() + " " + kept.get(0).getPoints() + " "
                + kept.get(0).getUnits());
        // The notification is looked up by ID 1 in the shadow notification manager.
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(main.getString(R.string.violation_title), shadowOf(n).getContentTitle());
        // Sending the content PendingIntent does what a tap on the notification does.
        n.contentIntent.send();
        host.runUntil(TrafficManageActivity.class, 2000);
        assertEquals(TrafficManageActivity.class, host.current().getClass());
    }
}
