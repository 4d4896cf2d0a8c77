/*
 * Signs in as 80010001 without a brand file and opens the driving-secretary screen, first with no
 * map app installed and then with one too old. Each tap clicks a view, runs the host briefly and
 * returns the last intent the app sent outside, so the link and call intents can be checked. The
 * help button opens HelpActivity with this screen's anchor, and back returns to the same screen.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class DrivingSecretaryTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Clicks a view on the current screen, gives the app 200 ms and returns the last intent sent
     * outside, so each use must follow a click that sends one.
     */
    private Intent tap(int id) {
        host.current().findViewById(id).performClick();
        host.run(200);
        return host.outside.get(host.outside.size() - 1);
    }

    @Test
    public void dialsLinksAndHelp() {
        // Runs before sign-in so the app sees the account without a sub-centre id; the call
        // numbers below are the ones used without a brand.
        BCallTest.withoutBrand();
        host.logIn("80010001", "123456");
        DrivingSecretaryActivity secretary = BCallTest.open(host, DrivingSecretaryActivity.class);
        assertEquals("Install AutoNavi (AMap) to use nearby search.",
                ((TextView) secretary.findViewById(R.id.noticeAppText)).getText().toString());
        // With no map app, nearby search is disabled and the notice row opens the download page.
        assertFalse(secretary.findViewById(R.id.surrounding_search_layout).isEnabled());
        Intent link = tap(R.id.notify_navi_layout);
        assertEquals(Intent.ACTION_VIEW + " http://www.example.com/amap/download", link.getAction() + " " + link.getDataString());

        Intent call = tap(R.id.more_service_layout);
        assertEquals(Intent.ACTION_CALL + " tel:4008001234", call.getAction() + " " + call.getDataString());
        call = tap(R.id.service_resevation_layout);
        assertEquals(Intent.ACTION_CALL + " tel:96902", call.getAction() + " " + call.getDataString());

        secretary.findViewById(R.id.btnHome).performClick();
        HelpActivity help = host.runUntil(HelpActivity.class, 2000);
        assertEquals("#driving_assistant", help.getIntent().getStringExtra("anchor"));
        help.findViewById(R.id.btnBack).performClick();
        // Back from help returns to the same screen instance.
        assertEquals(secretary, host.run(200));

        // An AMap older than version 300 is not enough for the nearby search.
        NavigationCallTest.installMap(299);
        // The screen is left and reopened so it checks the installed map version again.
        secretary.findViewById(R.id.btnBack).performClick();
        secretary = BCallTest.open(host, DrivingSecretaryActivity.class);
        assertEquals("Your AutoNavi (AMap) is too old. Please update it.",
                ((TextView) secretary.findViewById(R.id.noticeAppText)).getText().toString());
        assertEquals(View.VISIBLE, secretary.findViewById(R.id.notify_navi_layout).getVisibility());
        // A version below 300 keeps the notice row visible and the search disabled.
        assertFalse(secretary.findViewById(R.id.surrounding_search_layout).isEnabled());
    }
}
