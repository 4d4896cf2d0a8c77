package cw.cex.ui.util;

import android.content.Context;

/**
 * What NotificationTools shows in the status bar: icon, title, content, and the id of the
 * notification and of the intent it opens.
 */
public class NotificationInfo {

    /**
     * Used to build the intent and to look up the notification service.
     */
    private Context context;
    private int headPicID;
    private String title;
    private String content;
    /**
     * Used both as the PendingIntent request code and as the notification id, so equal ids replace
     * each other.
     */
    private int intentID;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getHeadPicID() {
        return headPicID;
    }

    public void setHeadPicID(int headPicID) {
        this.headPicID = headPicID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIntentID() {
        return intentID;
    }

    public void setIntentID(int intentID) {
        this.intentID = intentID;
    }
}
