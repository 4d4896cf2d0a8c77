/*
 * Logs an account in, opens the settings from the last tile of the main screen's grid and checks
 * the summaries shown there. It then taps each entry and checks the result: the speech switch in
 * the stored preferences, the website as an outgoing intent, the screens opened, the cache clear
 * on stored mileage, and the language switch on both settings and the main screen. The static
 * helpers open and click are package-visible for reuse. click and choose let the host run after
 * each tap so the app can react before the next assertion.
 */
package cw.cex.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.integrate.CEXContext;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** "More" on the main screen: the settings and what each entry does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    @Test
    public void settingsShowAccountAndDoEachEntry() {
        host.logIn("80010002", "abc123");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        SettingsActivity settings = open(host, main);
        assertEquals("More", ((TextView) settings.findViewById(R.id.TextTitle)).getText().toString());
        // The summaries come from the logged-in account: its ID and its two factors.
        assertEquals("Account: 80010002", settings.findPreference("user_id").getSummary());
        assertEquals("Fuel factor: 1.05  Mileage factor: 0.98", settings.findPreference("correction_factor").getSummary());
        assertEquals("1.0 (tap for details)", settings.findPreference("app_version").getSummary());
        assertArrayEquals(new CharSequence[] {"map_engine_baidu", "map_engine_mabc"},
                ((ListPreference) settings.findPreference("choose_map_engine")).getEntryValues());

        click(host, settings, "check_speech");
        // One tap on the speech entry turns it off, stored for this account under speechTag.
        assertEquals("off", CEXContext.getPreference("80010002").getPreference("speechTag").getValue());
        click(host, settings, "cw_cex_website");
        // host.outside records intents that leave the app; the last one is the website view.
        assertEquals("http://www.example.com/", host.outside.get(host.outside.size() - 1).getDataString());
        assertTrue(opens(settings, "bind_telephone_numb") instanceof BindTelNumbActivity);
        assertTrue(opens(settings, "fuelCalibration") instanceof FuelCalibrationActivity);
        assertTrue(opens(settings, "fuelCalibration_guide") instanceof FuelCalibrationGuideActivity);

        // clear cache: the month's records are gone, the next sync fetches all again
        for (int i = 0; i < 100 && CEXContext.getMileageAndFuelMonth("80010002").getCountMileage("2000-01-01", "2100-01-01") == 0; i++) {
            host.run(100);
        }
        // The loop above polls every 100 ms, up to 100 times, until sync has stored some mileage.
        // Checking it here proves there are records to clear, so the zero that follows can only
        // come from the clear.
        assertTrue(CEXContext.getMileageAndFuelMonth("80010002").getCountMileage("2000-01-01", "2100-01-01") > 0);
        click(host, settings, "clear_cache");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The clear runs only after the confirm dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        assertEquals(0.0, CEXContext.getMileageAndFuelMonth("80010002").getCountMileage("2000-01-01", "2100-01-01"), 0);

        // language: Chinese, then English again; settings and the main screen follow
        settings = choose(settings, "choose_language", "简体中文");
        assertEquals("更多", ((TextView) settings.findViewById(R.id.TextTitle)).getText().toString());
        assertEquals("简体中文", settings.findPreference("choose_language").getSummary());
        // The main screen opened before the switch is checked too, so the new language must reach
        // a screen that is already open, not only the settings.
        assertEquals("驾驶评分", ((TextView) main.findViewById(R.id.textView22)).getText().toString());
        settings = choose(settings, "choose_language", "English");
        assertEquals("More", ((TextView) settings.findViewById(R.id.TextTitle)).getText().toString());
        assertEquals("Driving score", ((TextView) main.findViewById(R.id.textView22)).getText().toString());
    }

    /** Taps "More", the last tile of the main screen's grid. */
    static SettingsActivity open(AppHost host, MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.myContent1);
        // A null view is passed; the position count - 1 alone picks the last tile.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        return host.runUntil(SettingsActivity.class, 1000);
    }

    static void click(AppHost host, PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (key.equals(((Preference) items.getItem(i)).getKey())) {
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
                // Unlike tapPreference in ServerChoiceTest, this waits 200 ms after the tap and
                // passes the adapter's own item ID.
                host.run(200);
                return;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    private Activity opens(PreferenceActivity screen, String key) {
        click(host, screen, key);
        // Whatever screen the tap brought to the top is finished and given 200 ms to close, so
        // settings is in front again for the next entry.
        Activity opened = host.current();
        opened.finish();
        host.run(200);
        return opened;
    }

    /** Taps a list entry and picks an item of its dialog. */
    private SettingsActivity choose(SettingsActivity screen, String key, String item) {
        click(host, screen, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // There is no break, so every item whose text matches is tapped.
            if (item.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        host.run(500);
        // Callers keep the returned screen instead of the one passed in, because the top activity
        // is read fresh after the pick.
        return (SettingsActivity) host.current();
    }
}
