package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class BCallTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** 80010001 without a service-centre sub id, so without a brand file. */
    public static void withoutBrand() {
        Platform.put(Platform.data().optJSONArray("accounts").optJSONObject(0), "subCenterId", "");
    }

    /** Taps the tile of a module on the main screen. */
    public static void tap(AppHost host, Class<?> module) {
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        int pos = 0;
        while (!main.moduleList.get(pos).getName().equals(module.getName())) {
            pos++;
        }
        ((GridView) main.findViewById(R.id.myContent1)).performItemClick(null, pos, pos);
    }

    /** Taps the tile of a module and waits for its screen. */
    public static <T extends Activity> T open(AppHost host, Class<T> module) {
        tap(host, module);
        return host.runUntil(module, 2000);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the latest dialog with its OK button, and gives the number of the call it asked for. */
    static String confirmCall(AppHost host) {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        assertEquals("android.intent.action.CALL", host.outside.get(host.outside.size() - 1).getAction());
        return host.outside.get(host.outside.size() - 1).getDataString();
    }

    /** Types into the shortcut pop-up, picks an icon and taps OK. */
    static void fillPopUp(PopupWindow pop, String name, String number, int icon) {
        View v = pop.getContentView();
        ((EditText) v.findViewById(R.id.pop_select_name)).setText(name);
        ((EditText) v.findViewById(R.id.pop_select_num)).setText(number);
        ((GridView) v.findViewById(R.id.pop_select_pic_gridview)).performItemClick(null, icon, icon);
        v.findViewById(R.id.pop_select_sure).performClick();
    }

    static String text(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    @Test
    public void quickNumbersDialAddEditAndDelete() {
        host.logIn("80010001", "123456");
        BCallActivity bcall = open(host, BCallActivity.class);
        assertEquals("Dealer\n |Traffic police\n122|Add shortcut\n|Add shortcut\n|Add shortcut\n|Add shortcut\n",
                text(bcall, R.id.BCall_button01) + "|" + text(bcall, R.id.BCall_button02) + "|"
                        + text(bcall, R.id.BCall_button03) + "|" + text(bcall, R.id.BCall_button04) + "|"
                        + text(bcall, R.id.BCall_button05) + "|" + text(bcall, R.id.BCall_button06));

        bcall.findViewById(R.id.BCall_button02).performClick();
        assertEquals("Call this number?\n122", shadowOf(dialog()).getMessage());
        assertEquals("tel:122", confirmCall(host));
        assertFalse(host.current() instanceof BCallActivity);

        // The dealer has no number yet: the app asks for one, with the name fixed.
        bcall = open(host, BCallActivity.class);
        bcall.findViewById(R.id.BCall_button01).performClick();
        assertEquals("Do you want to change this number?", shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertFalse(bcall.mPopupWindow.getContentView().findViewById(R.id.pop_select_name).isEnabled());
        fillPopUp(bcall.mPopupWindow, "Dealer", "01065551234", 3);
        assertEquals("Dealer\n01065551234", text(bcall, R.id.BCall_button01));

        // A new shortcut: no name, then a name with '%', then no number, then right.
        bcall.findViewById(R.id.BCall_button03).performClick();
        fillPopUp(bcall.mPopupWindow, "", "123", 0);
        assertEquals("Please enter a name.", shadowOf(dialog()).getMessage());
        fillPopUp(bcall.mPopupWindow, "50%", "123", 0);
        assertEquals("The name must not contain a percent sign.", shadowOf(dialog()).getMessage());
        fillPopUp(bcall.mPopupWindow, "Home", "", 0);
        assertEquals("Please enter a phone number.", shadowOf(dialog()).getMessage());
        fillPopUp(bcall.mPopupWindow, "Home", "87654321", 1);
        assertFalse(bcall.mPopupWindow.isShowing());
        assertEquals("Home\n87654321", text(bcall, R.id.BCall_button03));

        // Long press (taken, so no click follows it): edit the number, then the call goes to the new one.
        assertTrue(bcall.findViewById(R.id.BCall_button03).performLongClick());
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("Home", ((EditText) bcall.mPopupWindow.getContentView().findViewById(R.id.pop_select_name))
                .getText().toString());
        fillPopUp(bcall.mPopupWindow, "Home", "87650000", 1);
        bcall.findViewById(R.id.BCall_button03).performClick();
        assertEquals("tel:87650000", confirmCall(host));

        // Saved: a new screen shows them; long press and delete empties the slot again.
        bcall = open(host, BCallActivity.class);
        assertEquals("Dealer\n01065551234", text(bcall, R.id.BCall_button01));
        assertEquals("Home\n87650000", text(bcall, R.id.BCall_button03));
        bcall.findViewById(R.id.BCall_button03).performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("Add shortcut\n", text(bcall, R.id.BCall_button03));
        bcall.findViewById(R.id.BCall_button01).performClick();
        assertEquals("tel:01065551234", confirmCall(host));
    }
}
