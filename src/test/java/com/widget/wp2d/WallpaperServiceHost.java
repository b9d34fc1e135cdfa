package com.widget.wp2d;

import android.app.WallpaperManager;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper service, which Robolectric 4.18.1 can't give on SDK 35 (its own WallpaperManager
 * shadow needs SDK 36 classes): the desired wallpaper size is the display's. Registered for every run in
 * robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceHost {

	@Implementation
	protected int getDesiredMinimumWidth() {
		return display().widthPixels;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return display().heightPixels;
	}

	static DisplayMetrics display() {
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
	}
}
