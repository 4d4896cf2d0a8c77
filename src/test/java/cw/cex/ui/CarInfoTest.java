/*
 * Signs in as 80010002, waits for the main screen, then starts CarInfomActivity with an intent and
 * checks that its list reads only that account's plate.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarInfoTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Nothing in the app opens the screen; it is started directly once signed in. */
    @Test
    public void showsPlateOfCurrentAccount() {
        host.logIn("80010002", "abc123");
        // Waiting for the main screen ensures the sign-in is done before the screen reads the
        // current account.
        host.runUntil(MainActivity.class, 5000);
        ListView list = (ListView) host.start(new Intent(RuntimeEnvironment.getApplication(), CarInfomActivity.class))
                .findViewById(R.id.listview01);
        assertEquals("沪B67890\n", FaultScanTest.rows(list, "informat"));
    }
}
