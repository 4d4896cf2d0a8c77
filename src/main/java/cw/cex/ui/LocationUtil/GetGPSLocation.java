package cw.cex.ui.LocationUtil;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Position lookup for an IReceiverLocation. The app only ever stops it: stopLocClient ends a
 * lookup that is running, if any.
 */
public class GetGPSLocation {

    private static LocationManager mLocationManager = null;
    private static LocationListener mLocationListener = null;

    /**
     * 关闭定位
     */
    public static void stopLocClient() {
        // The listener is cleared even when nothing was removed, so calling this again does
        // nothing.
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationListener = null;
    }
}
