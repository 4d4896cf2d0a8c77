/*
 * Follows a destination request for account 80010002, which has no last destination, so the
 * platform never answers. A tap on the surrounding search dials the service centre. When the call
 * ends, the request screen opens and reports a time-out after 45 s, offering to ask again or
 * cancel. The last part reopens the screen with a stale cancel tag and cancels right after asking
 * again.
 */
package cw.cex.ui.navi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;
import cw.cex.ui.BCallTest;
import cw.cex.ui.DrivingSecretaryActivity;
import cw.cex.ui.NavigationCallTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class NaviRequestTimeoutTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** 80010002 has no destination set: no answer comes, the app says so after 45 s and may ask again. */
    @Test
    public void noDestinationTimesOut() {
        NavigationCallTest.installMap(300);
        host.logIn("80010002", "abc123");
        DrivingSecretaryActivity secretary = BCallTest.open(host, DrivingSecretaryActivity.class);
        secretary.findViewById(R.id.surrounding_search_layout).performClick();
        host.run(200);
        // The search tile first places a call to the service number, 96900 for this account.
        assertEquals("tel:96900", host.outside.get(host.outside.size() - 1).getDataString());
        NaviAfterCallTest.phone(host, TelephonyManager.CALL_STATE_OFFHOOK);
        NaviAfterCallTest.sleep(15000);
        // The call going from off-hook back to idle is what opens the request screen.
        NaviAfterCallTest.phone(host, TelephonyManager.CALL_STATE_IDLE);
        RequestNaviInfoActivity request = host.runUntil(RequestNaviInfoActivity.class, 1000);
        TextView text = (TextView) request.findViewById(R.id.request_Text);

        // At 44 s the screen still shows the request and at 46 s it shows the time-out, which
        // bounds the limit between the two.
        host.run(44000);
        assertEquals("Requesting the destination…", text.getText().toString());
        host.run(2000);
        assertEquals("Request timed out. No destination was received.", text.getText().toString());
        assertEquals(View.GONE, request.findViewById(R.id.reqNavilayout1).getVisibility());
        assertEquals(View.VISIBLE, request.findViewById(R.id.reqNavilayout2).getVisibility());

        request.findViewById(R.id.requset_navi_sure).performClick();
        assertEquals("Requesting the destination…", text.getText().toString());
        assertEquals(View.VISIBLE, request.findViewById(R.id.reqNavilayout1).getVisibility());
        // Asking again restarts the full wait; 47 s is past it.
        host.run(47000);
        assertEquals("Request timed out. No destination was received.", text.getText().toString());
        request.findViewById(R.id.btnNaviCancle).performClick();
        assertEquals(secretary, host.run(200));

        // Asked again after a time-out and cancelled within half a second: the screen closes and the
        // pending network check goes with it; the cancel tag is reset on opening.
        secretary.getSharedPreferences("isCancle", 0).edit().putInt("cancel_tag", 1).commit();
        request = (RequestNaviInfoActivity) host.start(new Intent(secretary, RequestNaviInfoActivity.class));
        // A tag of 1 written before opening reads 0 right after, so opening resets it.
        assertEquals(0, secretary.getSharedPreferences("isCancle", 0).getInt("cancel_tag", -1));
        host.run(46000);
        request.findViewById(R.id.requset_navi_sure).performClick();
        host.run(200);
        request.findViewById(R.id.requset_navi_cancelBtn).performClick();
        // Cancel is tapped 200 ms after asking again; within 2 s the app is back on the assistant
        // screen.
        assertEquals(secretary, host.run(2000));
    }
}
