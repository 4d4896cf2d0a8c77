package cw.cex.ui.LocationUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The process-wide GPS location of the phone, used around navigation. The listener keeps GPS
 * updates coming; the handler decides what a fix is for:
 * - registerHandler: a call to the service centre is being made, whose destination will be pushed
 *   back; GPS is started early so a fix is ready for the navigation, and the first fix ends it.
 * - registerHandler4Map: the map app navigates to the destination kept in
 *   "navi_startPreferences"; once the phone is there, that navigation is marked finished (so no
 *   "unfinished navigation" prompt is shown any more) and location stops.
 */
public class AgpsLocationUtil {

    /**
     * The application context, so this static field holds no Activity.
     */
    public static Context mContext = null;

    private static final int HANDLER_NONE = 0;
    private static final int HANDLER_CALL = 1;
    private static final int HANDLER_MAP = 2;
    /**
     * Metres from the destination that count as arrived. The destination is in the map's offset
     * coordinates and a GPS fix is not, which can differ by a few hundred metres.
     */
    private static final float ARRIVED_DISTANCE = 500f;

    private static LocationManager mLocationManager = null;
    private static boolean mListening = false;
    /**
     * One purpose at a time; registering a handler replaces the earlier one.
     */
    private static int mHandler = HANDLER_NONE;

    private static LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void initAgpsLocation(Context context) {
        // Until this runs, registerListener does nothing.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts GPS updates, once a second, delivered on the main thread.
     */
    public static void registerListener() {
        // Without the mListening check, a second call would register the listener twice.
        if (mLocationManager == null || mListening) {
            return;
        }
        try {
            // 1000 ms and 0 m give a fix every second even when standing still. The main looper
            // makes onFix run on the main thread.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mListener,
                    Looper.getMainLooper());
            mListening = true;
        } catch (RuntimeException e) {
            // no GPS provider on this phone, or no location permission
            e.printStackTrace();
        }
    }

    public static void unregisterListener() {
        if (mLocationManager != null && mListening) {
            mLocationManager.removeUpdates(mListener);
        }
        // Cleared even without a manager, so registerListener can start again.
        mListening = false;
    }

    public static void registerHandler() {
        mHandler = HANDLER_CALL;
    }

    public static void registerHandler4Map() {
        mHandler = HANDLER_MAP;
    }

    public static void unregisterHandler() {
        mHandler = HANDLER_NONE;
    }

    /**
     * Whether location is still wanted: updates are running and a handler still waits for fixes.
     */
    public static boolean getLocationStatus() {
        return mListening && mHandler != HANDLER_NONE;
    }

    /**
     * With no handler, fixes are ignored and updates keep running until unregisterListener.
     */
    private static void onFix(Location location) {
        if (mHandler == HANDLER_CALL) {
            // GPS has its fix; the navigation that follows the call starts from it.
            unregisterHandler();
            unregisterListener();
        } else if (mHandler == HANDLER_MAP) {
            SharedPreferences preferences = mContext.getSharedPreferences("navi_startPreferences",
                    Context.MODE_PRIVATE);
            String latitude = preferences.getString("navi_start_latitude", "");
            String longitude = preferences.getString("navi_start_longitude", "");
            float[] distance = new float[1];
            // With no saved destination there is nothing to wait for, so location stops at once.
            if (!latitude.equals("") && !longitude.equals("")) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        Double.parseDouble(latitude), Double.parseDouble(longitude), distance);
                // Further than 500 m away: keep listening for the next fix.
                if (distance[0] > ARRIVED_DISTANCE) {
                    return;
                }
                // A start time long past: the navigation no longer counts as unfinished.
                preferences.edit().putLong("navi_time", 0).commit();
            }
            unregisterHandler();
            unregisterListener();
        }
    }
}
