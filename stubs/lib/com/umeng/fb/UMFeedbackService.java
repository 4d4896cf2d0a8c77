// Stand-in for the Umeng feedback SDK's UMFeedbackService: no network. It opens the SDK's feedback
// screen (FeedbackActivity), tells the registered listener of it, and keeps what is submitted there
// as sent.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.fb.helper.FeedBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UMFeedbackService {
    private static boolean goBackButtonVisible;
    private static Map<String, String> contactMap;
    private static FeedBackListener feedBackListener;
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void setGoBackButtonVisible() {
        goBackButtonVisible = true;
    }

    public static boolean isGoBackButtonVisible() {
        return goBackButtonVisible;
    }

    public static void setFeedBackListener(FeedBackListener listener) {
        feedBackListener = listener;
    }

    static FeedBackListener getFeedBackListener() {
        return feedBackListener;
    }

    public static void openUmengFeedbackSDK(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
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

    static void send(String text) {
        sent.add(text);
    }

    // The feedback texts submitted, oldest first: what the SDK would have sent.
    public static List<String> getSentFeedback() {
        return sent;
    }
}
