package cw.cex.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cw.cex.ui.InsuranceMessageActivity;

/**
 * Shows a status-bar notification that opens the insurance messages; fills in the others' text and intent.
 */
public class NotificationTools {

    /**
     * The intent id is the notification's id, so a later notification with the same id replaces
     * the earlier one.
     */
    public static void Send(NotificationInfo info) {
        Context context = info.getContext();
        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same id and intent, updating it
        // instead of creating another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, info.getIntentID(),
                new Intent(context, InsuranceMessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // DEFAULT_ALL plays the default sound, vibration and lights; auto-cancel removes the
        // notification when tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(info.getHeadPicID())
                .setContentTitle(info.getTitle())
                .setContentText(info.getContent())
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(info.getIntentID(), notification);
    }

    /**
     * What Notification.setLatestEventInfo did (the method is gone from the platform since API 23):
     * the notification n, as built so far, with a title, a text and the intent a tap sends.
     */
    public static Notification setLatestEventInfo(Notification n, Context context, CharSequence title,
            CharSequence text, PendingIntent intent) {
        // n is not changed; callers must use the returned notification.
        Notification built = new Notification.Builder(context).setSmallIcon(n.icon).setTicker(n.tickerText)
                .setWhen(n.when).setDefaults(n.defaults).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).build();
        // Keeps n's flags, such as auto-cancel, which the builder would not copy.
        built.flags |= n.flags;
        return built;
    }
}
