package cw.cex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A stable id for this phone. It is derived once from ANDROID_ID (a random one when that is
 * missing or the value many old devices share) and kept in a preference file, so it stays the
 * same across starts.
 */
public class GetDeviceID {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * ANDROID_ID that a series of Android 2.2 devices all report, so it identifies nothing.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private UUID uuid;

    public GetDeviceID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        // A stored id always wins, so once written the value stays the same even if ANDROID_ID
        // later changes.
        if (id != null) {
            uuid = UUID.fromString(id);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidId != null && !SHARED_ANDROID_ID.equals(androidId)) {
                // A name-based UUID, so the same ANDROID_ID always yields the same id.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
            } else {
                uuid = UUID.randomUUID();
            }
            // commit writes synchronously; saving matters most for a random UUID, which could not
            // be derived again.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
