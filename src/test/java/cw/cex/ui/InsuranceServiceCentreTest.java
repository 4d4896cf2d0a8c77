/*
 * Checks the insurance call buttons for account 80010002. Per the test's comment, that account has
 * no selling number, so the request button dials the phone_num resource, while the consulting
 * button dials a fixed number. It reuses InsuranceTest's helpers.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;

import com.pelberix.cex.module.R;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceServiceCentreTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /** 80010002 has no selling number: the request button dials the service centre. */
    @Test
    public void emptySellingNumberDialsServiceCentre() {
        InsuranceMainActivity main = InsuranceTest.openInsurance(host, "80010002", "abc123");
        // The expected number comes from the phone_num resource, so a change to the resource does
        // not break the test.
        assertEquals("tel:" + main.getString(R.string.phone_num), InsuranceTest.dial(host, main, R.id.btn_insurance_request));
        assertEquals("tel:95500", InsuranceTest.dial(host, main, R.id.btn_insurance_consulting));
    }
}
