// Stand-in for the Umeng feedback SDK's UMFeedbackService: no network and no feedback screen of
// its own. It keeps what it is given and counts the requests to open the feedback screen.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

public class UMFeedbackService {
    private static boolean goBackButtonVisible;
    private static int openCount;
    private static Map<String, String> contactMap;

    public static void setGoBackButtonVisible() {
        goBackButtonVisible = true;
    }

    public static boolean isGoBackButtonVisible() {
        return goBackButtonVisible;
    }

    public static void openUmengFeedbackSDK(Context context) {
        openCount++;
    }

    public static int getOpenCount() {
        return openCount;
    }

    // Finds a view of the activity by resource type and name, e.g. ("id", "umeng_feedback_email").
    public static View findViewById(Activity activity, String type, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, type, activity.getPackageName()));
    }

    public static void setContactMap(Map<String, String> map) {
        contactMap = map;
    }

    public static Map<String, String> getContactMap() {
        return contactMap;
    }
}
