/*
 * Stand-in for the Getui push SDK, which no registry serves: initialisation is written to the
 * Android log and nothing else.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i(TAG, "initialize " + context.getPackageName());
    }
}
