package com.widget.wp2d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the system does with a window whose scene runs a frame loop: once the preview is shown, its
 * Combine posts the next frame at once, so the main looper never goes idle and Robolectric's
 * ActivityController.visible() (which idles) would never return. The window is shown and hidden
 * here as the system does, and the looper is driven one task at a time.
 */
public class Host {

	/** Creates, starts and resumes the activity, then shows its window. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).create().start().postCreate(null).resume();
		T activity = controller.get();
		ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
		runFrames(10);
		return controller;
	}

	/** Pauses and stops the activity and hides its window, as when another activity covers it. */
	public static void hide(ActivityController<? extends Activity> controller) {
		controller.pause().stop();
		controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
		runFrames(10);
	}

	/** Runs the main looper one task at a time, the clock moving a frame each. */
	public static void runFrames(int frames) {
		for (int i = 0; i < frames; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
