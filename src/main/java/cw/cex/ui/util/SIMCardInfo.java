package cw.cex.ui.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Information about the SIM card in the phone.
 */
public class SIMCardInfo {

    private TelephonyManager telephonyManager;

    public SIMCardInfo(Context context) {
        // The service is fetched once; the operator code is read again on each call.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The SIM operator code, MCC followed by MNC (for example "46000"); "" without a SIM.
     */
    public String getProviderCode() {
        return telephonyManager.getSimOperator();
    }
}
