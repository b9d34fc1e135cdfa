/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: only the calls this app makes,
 * each written to the Android log under one tag and nothing else.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String id, Map<String, String> values) {
        Log.i(TAG, "onEvent " + id + " " + values);
    }
}
