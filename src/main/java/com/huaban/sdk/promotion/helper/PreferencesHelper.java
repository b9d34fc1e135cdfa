/*
 * Writes one long into the private "promotion_sdk" preferences file; commit saves it synchronously
 * on the calling thread.
 */
package com.huaban.sdk.promotion.helper;

import android.content.Context;

public class PreferencesHelper {

    static final String PREFERENCES_NAME = "promotion_sdk";

    public static void putLong(final Context context, final String key, final long value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
