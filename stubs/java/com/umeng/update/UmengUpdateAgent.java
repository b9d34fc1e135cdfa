/*
 * Stand-in for the Umeng update SDK, which no registry serves: the update check is written to the
 * Android log and finds no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        Log.i(TAG, "update check for " + context.getPackageName() + ": no update");
    }
}
