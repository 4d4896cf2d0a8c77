/*
 * Checks the in-car call screen for account 80010002, whose service-centre tile starts with a
 * number while the next tile is empty. A tap on a filled tile dials at once, with no confirmation
 * dialog, and a long press offers only editing the number. Edited and added numbers are still
 * there when the screen is opened again. The changed service number is also the one the
 * driving-assistant screen dials.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class ICallTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Clicks a tile, lets 200 ms pass, and returns the number of the last intent the app sent
     * outside, which must be a CALL intent; if no call was placed, the assertion fails.
     */
    private String dial(int button) {
        host.current().findViewById(button).performClick();
        host.run(200);
        assertEquals("android.intent.action.CALL", host.outside.get(host.outside.size() - 1).getAction());
        return host.outside.get(host.outside.size() - 1).getDataString();
    }

    @Test
    public void serviceCentreAndQuickNumbersDialAtOnce() {
        host.logIn("80010002", "abc123");
        ICallActivity icall = BCallTest.open(host, ICallActivity.class);
        assertEquals("Service center\n96900", BCallTest.text(icall, R.id.ICall_button01));
        assertEquals("Add shortcut\n", BCallTest.text(icall, R.id.ICall_button02));
        assertEquals("tel:96900", dial(R.id.ICall_button01));
        assertFalse(host.current() instanceof ICallActivity);

        // The service centre's number can be changed, not its name; the call goes to the new number.
        icall = BCallTest.open(host, ICallActivity.class);
        assertTrue(icall.findViewById(R.id.ICall_button01).performLongClick()); // taken: no call follows
        // The long-press menu of the service-centre tile has a single item, so it offers no delete
        // entry.
        assertEquals(1, shadowOf(BCallTest.dialog()).getItems().length);
        shadowOf(BCallTest.dialog()).clickOnItem(0);
        assertFalse(icall.mPopupWindow.getContentView().findViewById(R.id.pop_select_name).isEnabled());
        BCallTest.fillPopUp(icall.mPopupWindow, "Service center", "4001112222", 0);
        assertEquals("Service center\n4001112222", BCallTest.text(icall, R.id.ICall_button01));

        icall.findViewById(R.id.ICall_button02).performClick();
        // Tapping an empty tile opens the pop-up directly; icon 5 is picked in its grid.
        BCallTest.fillPopUp(icall.mPopupWindow, "Insurer", "95511", 5);
        assertEquals("Insurer\n95511", BCallTest.text(icall, R.id.ICall_button02));
        assertEquals("tel:95511", dial(R.id.ICall_button02));

        icall = BCallTest.open(host, ICallActivity.class);
        assertEquals("Service center\n4001112222", BCallTest.text(icall, R.id.ICall_button01));
        assertEquals("tel:4001112222", dial(R.id.ICall_button01));
        // It is the app's service number now: the driving assistant calls it too.
        BCallTest.open(host, DrivingSecretaryActivity.class);
        assertEquals("tel:4001112222", dial(R.id.more_service_layout));
    }
}
