/*
 * Writes a text message to the Android error log under one fixed tag.
 */
package com.widget.wp2d.base;

import android.util.Log;

public class MyLog {

	public static void e(String text) {
		Log.e("WP_DEMO", text);
	}
}
