/*
 * Opens CombineActivity through Host before every test and checks what its preview screen does. It
 * checks the log lines written on resume and pause, the layout of the scene and the 50 dp bar,
 * frames drawn on a bitmap surface, the bar's labels and pressed column as drawn on a recording
 * canvas, and a tap on the scene reaching the renderer. It also checks where the bar's "Set
 * Wallpaper" leads for each set of resolvable intents, and a tap on the last pixel of an odd-width
 * bar. setUp stores the activity's root, its scene and its bar in fields that each test reads.
 */
package com.widget.wp2d.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.huaban.sdk.promotion.ui.PromotionList;
import com.widget.wp2d.BitmapSurfaceHolder;
import com.widget.wp2d.Host;
import com.widget.wp2d.base.WP2DView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The preview screen as the launcher opens it: CombineActivity with the scene and the bar,
 * and the bar's "Set Wallpaper".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PreviewScreenTest {
	/**
	 * Log messages name the activity by its full class name, as in "onResume
	 * com.widget.wp2d.combine.CombineActivity".
	 */
	static final String ACTIVITY = CombineActivity.class.getName();
	ActivityController<CombineActivity> controller;
	ViewGroup content;
	SurfaceView scene;
	View bar;

	/**
	 * Each test gets a fresh activity, opened by Host because ActivityController.visible() would
	 * idle the looper and never return while the scene keeps posting frames.
	 */
	@Before
	public void setUp() {
		controller = Host.open(CombineActivity.class);
		content = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		scene = (SurfaceView) content.getChildAt(0);
		bar = content.getChildAt(1);
	}

	@Test
	public void previewShowsSceneAndBarTakesTouchesAndReportsLifecycle() throws Exception {
		// Right after opening, each tag holds exactly one message; no pause or other call has been
		// logged yet.
		assertEquals(Arrays.asList("onResume " + ACTIVITY), logged("StatService"));
		assertEquals(Arrays.asList("onResume " + ACTIVITY), logged("MobclickAgent"));
		assertEquals(Arrays.asList("initialize " + RuntimeEnvironment.getApplication().getPackageName()),
				logged("PushManager"));

		// the scene fills the screen, the 50 dp bar lies across its bottom
		assertEquals(new Rect(0, 0, 480, content.getHeight()), bounds(scene));
		// At mdpi 50 dp is 50 px, so the bar's top is the content height minus 50.
		assertEquals(new Rect(0, content.getHeight() - 50, 480, content.getHeight()), bounds(bar));

		// handed a surface, the scene draws frames on it
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(scene.getWidth(), scene.getHeight());
		// The surface is handed to the scene through the fake holder's callbacks, created and then
		// changed, in the order a window would use.
		for (SurfaceHolder.Callback callback : shadowOf(scene).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, PixelFormat.RGBA_8888, scene.getWidth(), scene.getHeight());
		}
		Host.runFrames(10);
		// Only more than two frames are required of the ten tasks, since not every task run is a
		// posted frame.
		assertTrue(surface.posted > 2);
		for (SurfaceHolder.Callback callback : shadowOf(scene).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(surface);
		}
		// idle() would never return while frames keep re-posting; it is called only after the
		// surface is destroyed.
		shadowOf(Looper.getMainLooper()).idle();

		// the two labels, each centred in its column; a finger on "More" darkens that column only
		assertEquals(Arrays.asList("Set Wallpaper in column 0", "More in column 1"), drawn(bar));
		// x=400 falls in the right half of the 480-px bar, so the pressed rect drawn is
		// [240,0][480,50], ahead of both labels.
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 400, 25));
		assertEquals(Arrays.asList("rect [240,0][480,50]", "Set Wallpaper in column 0", "More in column 1"),
				drawn(bar));
		// CANCEL, like a lifted finger, removes the darkened column again.
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 400, 25));
		assertEquals(Arrays.asList("Set Wallpaper in column 0", "More in column 1"), drawn(bar));

		// a tap on the scene reaches the renderer: it spawns a touch item
		tap(content, 120, 300);
		// The renderer's private lists are read by reflection: WP2DView holds mRenderer, and the
		// Combine renderer holds mGenerateItems.
		Field renderer = WP2DView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		Field items = Combine.class.getDeclaredField("mGenerateItems");
		items.setAccessible(true);
		// The tap at (120,300) lies above the bar's top (content height minus 50), so the root
		// sends it to the scene, which adds one touch item.
		assertEquals(1, ((List<?>) items.get(renderer.get(scene))).size());

		controller.pause();
		assertEquals(Arrays.asList("onResume " + ACTIVITY, "onPause " + ACTIVITY), logged("StatService"));
		assertEquals(Arrays.asList("onResume " + ACTIVITY, "onPause " + ACTIVITY), logged("MobclickAgent"));
	}

	@Test
	public void setWallpaperOpensLivePreviewElseChooserElseToast() {
		Application application = RuntimeEnvironment.getApplication();
		// x=100 is in column 0, "Set Wallpaper", of the 480-px bar.
		tap(bar, 100, 25);
		Intent preview = shadowOf(application).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(application, CombineWP2DService.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertNull(ShadowToast.getLatestToast());

		// nothing takes either intent: the toast
		shadowOf(application).checkActivities(true);
		tap(bar, 100, 25);
		assertNull(shadowOf(application).getNextStartedActivity());
		assertEquals("请前往系统动态壁纸选择", ShadowToast.getTextOfLatestToast());

		// only the chooser is there: it opens
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "com.android.wallpaper.livepicker";
		chooser.activityInfo.name = "com.android.wallpaper.livepicker.LiveWallpaperActivity";
		// Only the chooser action resolves; ACTION_CHANGE_LIVE_WALLPAPER still doesn't, so the tap
		// must fall back to the chooser.
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(
				new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		tap(bar, 100, 25);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(application).getNextStartedActivity().getAction());
		// The count stays at the one toast from the step before: opening the chooser adds no
		// toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	@Config(qualifiers = "w481dp-h800dp-mdpi")
	public void aTapOnTheLastPixelOfAnOddWidthBarOpensTheLastColumn() {
		// With 481 dp at mdpi the bar is 481 px wide, and x=480.5 lies in its last pixel,
		// [480,481).
		tap(bar, 480.5f, 25);
		assertEquals(new ComponentName(controller.get(), PromotionList.class),
				shadowOf(controller.get()).getNextStartedActivity().getComponent());
	}

	/**
	 * Returns the messages under that tag in the order they were logged, or an empty list if there
	 * are none.
	 */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static Rect bounds(View view) {
		return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
	}

	/** Draws the bar on a canvas that notes each filled rectangle and label, with the column it lies in. */
	static List<String> drawn(final View bar) {
		final List<String> drawn = new ArrayList<String>();
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(Rect r, Paint paint) {
				drawn.add("rect " + r.toShortString());
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Treats x as the label's left edge, so its centre is x plus half its width; for
				// example, a label centred at 360 in a 480-px bar gives 360 / 240 = column 1.
				int column = (int) (x + paint.measureText(text) / 2) / (bar.getWidth() / 2);
				drawn.add(text + " in column " + column);
			}
		});
		return drawn;
	}

	static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, so each event stands alone as its own gesture.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		// DOWN and UP carry the same time; the five frames give the posted click time to run
		// before the test checks its result.
		Host.runFrames(5);
	}
}
