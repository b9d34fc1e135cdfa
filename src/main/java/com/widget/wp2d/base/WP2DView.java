/*
 * Hosts a Renderer in an ordinary SurfaceView and relays surface callbacks, visibility changes and
 * touch gestures to it with the wallpaper engine's command strings. Each touch event first records
 * its position, so a click is reported at the last touched point. The event then goes to a
 * GestureDetector. Events it does not consume send Up or Cancel and fall through to the base view,
 * which produces the click.
 */
package com.widget.wp2d.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public abstract class WP2DView extends SurfaceView implements View.OnClickListener, GestureDetector.OnGestureListener{
	/**
	 * This runs during construction, before any subclass field initializer, so getRenderer can
	 * rely only on state that exists at that point.
	 */
	Renderer mRenderer = getRenderer();
	private GestureDetector mGestureDetector;
	
	public WP2DView(Context context) {
		super(context);
		setClickable(true);
		setOnClickListener(this);
		mGestureDetector = new GestureDetector(this);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mRenderer.onDestory(holder);
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mRenderer.surfaceCreated(holder);
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mRenderer.surfaceChanged(holder, format, width, height);
			}
		});
	}
	

	public abstract Renderer getRenderer();
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Any state other than VISIBLE, including INVISIBLE and GONE, pauses the renderer.
		if(visibility == View.VISIBLE) {
			mRenderer.resumeAnimation();
		} else {
			mRenderer.pauseAnimation();
		}
	}
	
	private int mDownX = 0;
	private int mDownY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// These are updated on every event, so onClick reports the position of the latest event,
		// normally the release.
		mDownX = (int) event.getX();
		mDownY = (int) event.getY();
		// Every listener callback here returns false, so events usually fall through to the Up and
		// Cancel handling and to the base view's click logic.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				mRenderer.onCommand(WP2DService.COMMAND_CANCEL, (int) event.getX(), (int) event.getY(), 0, null, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mRenderer.onCommand(WP2DService.COMMAND_UP, (int) event.getX(), (int) event.getY(), 0, null, false);
			}
			// The view is clickable, so the base class calls onClick after a press is released.
			return super.onTouchEvent(event);
		}
	}
	
	@Override
	public void onClick(View v) {
		// "Click" has no constant in WP2DService, unlike the other commands.
		mRenderer.onCommand("Click", mDownX, mDownY, 0, null, false);
	}
	
	/**************************
	*  implements OnGestureListener
	*************************/
	
	@Override
	public boolean onDown(MotionEvent e) {
		mRenderer.onCommand(WP2DService.COMMAND_DOWN, (int) e.getX(), (int) e.getY(), 0, null, false);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		mRenderer.onCommand(WP2DService.COMMAND_TAP, (int) e.getX(), (int) e.getY(), 0, null, false);
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		mRenderer.onCommand(WP2DService.COMMAND_SCROLL, (int) e2.getX(), (int) e2.getY(), 0, null, false);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// x and y carry the fling velocity, not a position. Returning false, unlike the wallpaper
		// engine, lets the release still send Up.
		mRenderer.onCommand(WP2DService.COMMAND_FLING, (int) velocityX, (int) velocityY, 0, null, false);
		return false;
	}


}
