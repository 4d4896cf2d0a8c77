/*
 * Tests the message centre and provides helpers that other tests reuse. openWithMessages pushes
 * three texts, one flagged as insurance, waits until each is stored, and opens the centre from its
 * grid tile. deleteAll selects all, deletes and confirms, then checks that both the screen and the
 * info manager are empty. The drawer must be open before deleteAll, because its buttons live
 * there.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.SlidingDrawer;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.casp.VehiclePackets;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoEditTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Text and insurance messages are listed by kind; the edit drawer selects all and deletes them. */
    @Test
    public void selectAllAndDeleteEmptiesMessageCentre() {
        InfoManagerActivity list = openWithMessages(host);
        String text = AppHost.screenText(list);
        // The text group shows its count in brackets on the line after its title: two plain texts
        // here.
        assertTrue(text, text.contains(list.getString(R.string.textInfo) + "\n(2)\n"));
        assertTrue(text, text.contains(list.getString(R.string.textInfo_baoxian) + "\n(1)\n"));
        ((SlidingDrawer) list.findViewById(R.id.myinfo_editDrawer)).animateToggle();
        host.run(1000);
        deleteAll(host, list);
    }

    /** Two text messages and an insurance one come in, and the message centre is opened from the main screen. */
    static InfoManagerActivity openWithMessages(AppHost host) {
        MainActivity main = host.mainScreen("80010001", "123456");
        String[] messages = {"Service due next week", "Your policy expires soon", "Tyres checked"};
        for (int i = 0; i < messages.length; i++) {
            // Only the message starting with Your policy is pushed as insurance.
            VehiclePackets.pushText("80010001", messages[i], messages[i].startsWith("Your policy"));
            // A final copy of the count lets the lambda read it. Waiting after each push keeps
            // messages from racing and makes the size match i + 1.
            int held = i + 1;
            host.runUntil(() -> CEXContext.getInfoManager("80010001").getAllInfoManagerData().size() == held, 5000);
        }
        return (InfoManagerActivity) tapModule(host, main, InfoManagerActivity.class);
    }

    static void confirm(AppHost host) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
    }

    /** Select all in the open drawer, delete and confirm: the message centre is empty. */
    static void deleteAll(AppHost host, InfoManagerActivity list) {
        list.findViewById(R.id.togSelectAll).performClick();
        list.findViewById(R.id.btnDelete).performClick();
        confirm(host);
        // An empty list hides infoListView and shows infoNoData.
        assertEquals(View.GONE, list.findViewById(R.id.infoListView).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.infoNoData).getVisibility());
        assertEquals(0, CEXContext.getInfoManager("80010001").getAllInfoManagerData().size());
    }

    /** Taps the module of that screen in the main screen's grid. */
    static Activity tapModule(AppHost host, MainActivity main, Class<? extends Activity> screen) {
        int pos = 0;
        while (!main.moduleList.get(pos).getName().equals(screen.getName())) {
            pos++;
        }
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        // getChildAt counts from the first visible cell, so position and child index match only
        // while the grid starts at position 0.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        return host.runUntil(screen, 2000);
    }
}
