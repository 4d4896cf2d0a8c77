// Stand-in for the Umeng feedback SDK's FeedBackListener: told when the feedback screen resets
// its fields and when feedback is submitted.
package com.umeng.fb.helper;

import android.app.Activity;

import java.util.Map;

public interface FeedBackListener {
    void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);

    void onSubmitFB(Activity activity);
}
