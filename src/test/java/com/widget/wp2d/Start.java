/*
 * Drives the app through the calls the Android system would make, and writes three PNG snapshots
 * into target/start: the preview screen, the promotion list opened from its bar, and the live
 * wallpaper engine's frames. A single test method runs these steps in a fixed order. The preview
 * activity is hidden and its surface destroyed before the list activity is built, and the engine
 * gets onCreate, its surface callbacks and then visibility, as its host would call them. Log lines
 * whose tag is in STAND_INS are printed before each save and once more at the end.
 */
package com.widget.wp2d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.huaban.sdk.promotion.ui.PromotionList;
import com.widget.wp2d.combine.CombineActivity;
import com.widget.wp2d.combine.CombineWP2DService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host here, Robolectric, as the Android system would, and saves what it shows
 * in target/start: preview.png (CombineActivity), promotions.png (after "More") and wallpaper.png
 * (CombineWP2DService's engine). Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {
	/**
	 * A relative path, so the files land under the working directory the run starts in.
	 */
	static final File OUT = new File("target/start");
	/**
	 * Log tags whose lines printStandInLog echoes; lines with any other tag are dropped.
	 */
	static final List<String> STAND_INS = Arrays.asList("StatService", "MobclickAgent", "UmengUpdateAgent", "PushManager");

	/**
	 * Runs as a JUnit test only so that the Robolectric runner builds the Android environment and
	 * the native graphics the snapshots need.
	 */
	@Test
	public void start() throws Exception {
		// The result is ignored: if the folder is already there, the files in it are overwritten
		// by save.
		OUT.mkdirs();
		ActivityController<CombineActivity> controller = Host.open(CombineActivity.class);
		CombineActivity activity = controller.get();
		// The activity's own root is the first child of android.R.id.content; within it, child 0
		// is the scene and child 1 is the bar.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceView scene = (SurfaceView) content.getChildAt(0);
		View bar = content.getChildAt(1);

		// the window system hands the preview its surface
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(scene.getWidth(), scene.getHeight());
		// Each registered callback gets surfaceCreated and then surfaceChanged, as the window
		// system calls them, so the scene has a size before it draws.
		for (SurfaceHolder.Callback callback : shadowOf(scene).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, PixelFormat.RGBA_8888, scene.getWidth(), scene.getHeight());
		}
		// 90 frames at Host's 16 ms each move the clock 1440 ms, long enough for the scene to get
		// past its first frames.
		Host.runFrames(90);
		Bitmap preview = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(preview);
		// Composes the screenshot by hand: the scene's surface bitmap is drawn at the origin, then
		// the bar on top of it, moved down to its top and clipped to its own size.
		canvas.drawBitmap(surface.bitmap, 0, 0, null);
		canvas.translate(0, bar.getTop());
		canvas.clipRect(0, 0, bar.getWidth(), bar.getHeight());
		bar.draw(canvas);
		save(preview, "preview.png");

		// "More": the preview goes to the background, its surface with it
		tap(bar, bar.getWidth() * 3 / 4, bar.getHeight() / 2);
		// Holds the intent the tap on the bar's right half started; it is used below to build the
		// list activity.
		Intent more = shadowOf(activity).getNextStartedActivity();
		Host.hide(controller);
		// The surface is destroyed only after the activity is hidden, the order in which the
		// system takes a covered window's surface away.
		for (SurfaceHolder.Callback callback : shadowOf(scene).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(surface);
		}
		PromotionList list = Robolectric.buildActivity(PromotionList.class, more).setup().get();
		View top = list.findViewById(com.huaban.sdk.promotion.R.id.top_promotion);
		// Waits at most 200 rounds, each moving the looper 50 ms and sleeping 50 ms of real time,
		// until the top image and every visible row picture have a drawable; after that the list
		// is saved as it stands.
		for (int i = 0; i < 200 && (top == null || ((ImageView) top).getDrawable() == null || !rowPicturesShown(list)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			top = list.findViewById(com.huaban.sdk.promotion.R.id.top_promotion);
		}
		View decor = list.getWindow().getDecorView();
		Bitmap promotions = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(promotions));
		save(promotions, "promotions.png");

		// the wallpaper host creates the engine on its surface
		WallpaperService.Engine engine = Robolectric.setupService(CombineWP2DService.class).onCreateEngine();
		// 480x800 matches the run's qualifiers, since w480dp-h800dp at mdpi is 480x800 pixels.
		BitmapSurfaceHolder wallpaper = new BitmapSurfaceHolder(480, 800);
		engine.onCreate(wallpaper);
		engine.onSurfaceCreated(wallpaper);
		engine.onSurfaceChanged(wallpaper, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		Host.runFrames(90);
		save(wallpaper.bitmap, "wallpaper.png");
		// Hiding the engine and destroying its surface stops its frames from re-posting once the
		// run ends.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(wallpaper);
		printStandInLog();
	}

	/**
	 * True only when the list has at least one row past its headers and each such row's
	 * promotion_pic has a drawable; getChildCount counts only the rows the ListView has laid out.
	 */
	static boolean rowPicturesShown(PromotionList list) {
		ListView rows = (ListView) list.findViewById(com.huaban.sdk.promotion.R.id.promotion_list);
		if (rows == null || rows.getChildCount() <= rows.getHeaderViewsCount()) {
			return false;
		}
		for (int i = rows.getHeaderViewsCount(); i < rows.getChildCount(); i++) {
			View pic = rows.getChildAt(i).findViewById(com.huaban.sdk.promotion.R.id.promotion_pic);
			if (((ImageView) pic).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// DOWN and UP share one point and download time, the UP 50 ms later in event time, so the
		// view reads them as a tap; the five frames let the posted click run.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.runFrames(5);
	}

	/** Prints what the analytics, update and push stand-ins wrote to the Android log since the last call. */
	static void printStandInLog() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (STAND_INS.contains(item.tag)) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
		// Clearing the log means the next call prints only lines written after this one.
		ShadowLog.clear();
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		// Prints the log first, so its lines come out ahead of the "saved" line of the snapshot
		// they led to.
		printStandInLog();
		try (FileOutputStream out = new FileOutputStream(new File(OUT, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + new File(OUT, name).getAbsolutePath());
	}
}
