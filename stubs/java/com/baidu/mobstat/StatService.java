/*
 * Stand-in for the Baidu mobile analytics SDK, which no registry serves: only the calls this app
 * makes, each written to the Android log under one tag and nothing else.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    static final String TAG = "StatService";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String id, String label, int count) {
        Log.i(TAG, "onEvent " + id + " " + label + " " + count);
    }
}
