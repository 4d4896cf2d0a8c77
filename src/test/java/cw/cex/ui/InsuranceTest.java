/*
 * Signs in account 80010001, opens the insurance screen from the main grid, and checks both call
 * buttons and the claims and survey popups. openInsurance and dial are static, so other test
 * classes call them with their own AppHost.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One sign-in per class: the app keeps the signed-in user in statics. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** Logs in and taps the insurance tile of the main screen's module grid. */
    static InsuranceMainActivity openInsurance(AppHost host, String user, String password) {
        host.logIn(user, password);
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        int pos = 0;
        // The tile's position depends on the module list, so it is found by matching
        // InsuranceMainActivity's class name rather than fixed.
        while (!main.moduleList.get(pos).getName().equals(InsuranceMainActivity.class.getName())) {
            pos++;
        }
        ((GridView) main.findViewById(R.id.myContent1)).performItemClick(null, pos, pos);
        return host.runUntil(InsuranceMainActivity.class, 2000);
    }

    /** Taps a button and gives the number of the call it asked for. */
    static String dial(AppHost host, Activity screen, int button) {
        screen.findViewById(button).performClick();
        host.run(200);
        // host.outside collects intents sent outside the app; the last one must be a CALL, and its
        // data is the tel: URI.
        assertEquals("android.intent.action.CALL", host.outside.get(host.outside.size() - 1).getAction());
        return host.outside.get(host.outside.size() - 1).getDataString();
    }

    @Test
    public void buttonsDialAndPopUpsOpen() {
        InsuranceMainActivity main = openInsurance(host, "80010001", "123456");
        assertEquals("tel:4008005678", dial(host, main, R.id.btn_insurance_request));
        assertEquals("tel:95518", dial(host, main, R.id.btn_insurance_consulting));

        main.findViewById(R.id.btn_insurance_claims).performClick();
        Activity claims = host.runUntil(InsuranceClaimsPopActivity.class, 2000);
        // The claims popup shows the no_claims text above its OK button.
        assertEquals(claims.getString(R.string.no_claims) + "\nOK", AppHost.screenText(claims));
        claims.findViewById(R.id.driverbehavior_confirm_btn).performClick();
        // The confirm button closes the popup, and host.run's result must be the insurance screen
        // again.
        assertEquals(main, host.run(200));

        main.findViewById(R.id.btn_insurance_survey).performClick();
        Activity survey = host.runUntil(InsuranceSurveyPopActivity.class, 2000);
        // The survey popup lists the two accident kinds, the photo history entry and Cancel.
        assertEquals("Single-vehicle accident\nMulti-vehicle accident\nPhoto History\nCancel", AppHost.screenText(survey));
        survey.findViewById(R.id.driverbehavior_confirm_btn).performClick();
        assertEquals(main, host.run(200));
    }
}
