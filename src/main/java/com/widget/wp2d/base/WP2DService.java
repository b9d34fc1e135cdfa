/*
 * Runs a live wallpaper whose engine forwards lifecycle and touch input to a Renderer that a
 * subclass supplies through getRenderer. Each engine fetches its renderer in onCreate, then relays
 * surface creation, size changes and destruction to it. Visibility changes resume or pause the
 * renderer and report a page start or end to two analytics services. Touches pass through a
 * GestureDetector whose callbacks send string commands with coordinates, and events it leaves
 * unconsumed produce Up or Cancel commands. Creating the service also starts an update check.
 */
package com.widget.wp2d.base;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public abstract class WP2DService extends WallpaperService{
	public static final String COMMAND_TAP = "Tap";
	public static final String COMMAND_UP = "Up";
	public static final String COMMAND_DOWN = "Down";
	public static final String COMMAND_CANCEL = "Cancel";
	public static final String COMMAND_FLING = "Fling";
	public static final String COMMAND_SCROLL = "Scroll";
	
	@Override
	public Engine onCreateEngine() {
		// Each wallpaper instance gets its own engine, and each engine calls getRenderer once, in
		// onCreate.
		return new CustomEngine();
	}

	public class CustomEngine extends Engine implements GestureDetector.OnGestureListener {

		Renderer mRender;
		SurfaceHolder mHolder;
		GestureDetector mGestureDetector;
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Later callbacks use mRender without a null check, so it has to be set here first.
			mRender = getRenderer();
			mHolder = surfaceHolder;
			mGestureDetector = new GestureDetector(this);
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// onSurfaceDestroyed also calls onDestory, so one engine can send it down both paths.
			mRender.onDestory(mHolder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				// Each visibility change pairs an analytics start or end under the same page name
				// with a resume or pause of the renderer.
				MobclickAgent.onResume(WP2DService.this);
				StatService.onPageStart(WP2DService.this, "WP2D Visiable");
				mRender.resumeAnimation();
			} else {
				MobclickAgent.onPause(WP2DService.this);
				StatService.onPageEnd(WP2DService.this, "WP2D Visiable");
				mRender.pauseAnimation();
			}
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			// Commands from the wallpaper host are not passed to the renderer; only touch input
			// reaches Renderer.onCommand.
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// onDown and onSingleTapUp return false, so a press or tap still reaches the Up
			// handling. onFling returns true, so the release that ends a fling sends no Up.
			if (!mGestureDetector.onTouchEvent(event)) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mRender.onCommand(COMMAND_CANCEL, (int) event.getX(), (int) event.getY(), 0, null, false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mRender.onCommand(COMMAND_UP, (int) event.getX(), (int) event.getY(), 0, null, false);
				}
				super.onTouchEvent(event);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Keeps the latest holder so onDestroy can hand it to the renderer.
			mHolder = holder;
			mRender.surfaceChanged(mHolder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mHolder = holder;
			mRender.surfaceCreated(mHolder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mHolder = holder;
			mRender.onDestory(mHolder);
		}
		
		
		/*****************************
		 *  implements GestureDetector
		 ****************************/
		
		@Override
		public boolean onDown(MotionEvent e) {
			mRender.onCommand(COMMAND_DOWN, (int) e.getX(), (int) e.getY(), 0, null, false);
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			mRender.onCommand(COMMAND_TAP, (int) e.getX(), (int) e.getY(), 0, null, false);
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Reports e2, the current point of the move, not where the gesture began.
			mRender.onCommand(COMMAND_SCROLL, (int) e2.getX(), (int) e2.getY(), 0, null, false);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Unlike the other commands, x and y here carry the fling velocity in pixels per
			// second, truncated to int, not a position.
			mRender.onCommand(COMMAND_FLING, (int) velocityX, (int) velocityY, 0, null, false);
			return true;
		}

	}

	/**
	 * Called in each engine's onCreate; the returned Renderer receives all of that engine's
	 * events.
	 */
	public abstract Renderer getRenderer();

	@Override
	public void onCreate() {
		super.onCreate();
		// Uses the application context instead of the service itself.
		UmengUpdateAgent.update(this.getApplicationContext());
	}
}
