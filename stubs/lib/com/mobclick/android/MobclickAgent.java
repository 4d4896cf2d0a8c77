// Stand-in for Umeng analytics' MobclickAgent: sends nothing. It keeps, in static lists, the
// session calls ("onResume", "onPause" or "onError", a space and the caller's class name) and the
// error texts reported.
package com.mobclick.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }

    /**
     * This only records the call, while the real agent starts reporting uncaught exceptions from
     * here on.
     */
    public static void onError(Context context) {
        calls.add("onError " + context.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        errors.add(error);
    }

    public static List<String> getCalls() {
        return calls;
    }

    public static List<String> getErrors() {
        return errors;
    }
}
