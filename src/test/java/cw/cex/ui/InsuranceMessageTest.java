/*
 * Pushes three texts to one account and then opens the insurance message screen from the
 * notification's saved intent. The screen lists only the two messages pushed with the flag set.
 * The test then opens a row's popup, deletes both rows with the long-press dialog, and reopens the
 * screen to see that the empty list holds.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InsuranceMessageTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void pushedInsuranceMessagesAreListed() {
        host.logIn("80010001", "123456");
        host.runUntil(MainActivity.class, 5000);
        String[] messages = {"Your car is due for service", "Your policy expires on 2031-05-17", "Renew now for 10% off"};
        for (int i = 0; i < messages.length; i++) {
            // The flag is false for the first message only; the screen text checked below holds
            // just the other two.
            VehiclePackets.pushText("80010001", messages[i], i > 0);
            // The count is copied into an effectively final local so the lambda can read it.
            int held = i + 1;
            // Each push waits until the info manager holds that many messages, so the three are
            // stored one after another in order.
            host.runUntil(() -> CEXContext.getInfoManager("80010001").getAllInfoManagerData().size() == held, 5000);
        }

        // the user taps the notification
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent unwraps the intent held by the PendingIntent; starting it directly stands
        // in for the tap, and the same intent is reused to reopen the screen at the end.
        Intent tapped = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        Activity screen = host.start(tapped);
        assertEquals("Insurance Offers\n保险定制信息\nYour policy expires on 2031-05-17\n保险定制信息\nRenew now for 10% off",
                AppHost.screenText(screen));

        ListView rows = (ListView) screen.findViewById(R.id.insurance_message_listview);
        // Position 1 is the second listed row, which holds the third message.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        TextView content = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.insurance_message_pop_content);
        assertEquals("Renew now for 10% off", content.getText().toString());

        // deleting every message leaves the empty list, also when the screen opens again
        for (int i = 0; i < 2; i++) {
            // Child 0 is pressed each time because, after a delete, the remaining row moves up to
            // the top.
            rows.getChildAt(0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The list needs host time to refresh before the next long press.
            host.run(200);
        }
        assertEquals("Insurance Offers\nNo messages.", AppHost.screenText(screen));
        screen.finish();
        host.run(200);
        // Starting the intent again builds a new screen, so the empty state must come from what
        // was stored, not from the old views.
        assertEquals("Insurance Offers\nNo messages.", AppHost.screenText(host.start(tapped)));
    }
}
