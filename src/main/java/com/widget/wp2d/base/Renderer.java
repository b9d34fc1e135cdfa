/*
 * Turns surface, visibility and touch callbacks into messages on one Handler, so handleMessage
 * deals with them one at a time and in order on that Handler's thread. A surface start queues a
 * chain of frame messages. Touch commands carry x and y as the message arguments and the action
 * string as its object. Destroying first drops every pending message, so queued frames stop before
 * the destroy message runs.
 */
package com.widget.wp2d.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

public class Renderer{
	protected static final int MSG_START_ANIMATION = 1;
	protected static final int MSG_NEXT_FRAME = 2;
	protected static final int MSG_CHANGE = 3;
	protected static final int MSG_RESUME = 4;
	protected static final int MSG_PAUSE = 5;
	protected static final int MSG_CLICK = 6;
	protected static final int MSG_DESTORY = 85;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the Renderer. It
	 * forwards each message to the overridable handleMessage.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Renderer.this.handleMessage(msg);
		};
	};
	
	public void onCommand(String action, int x, int y, int z, Bundle extras, boolean sync) {
		// Only action, x and y are passed on; z, extras and sync are ignored.
		Message.obtain(mHandler, MSG_CLICK, x, y, action).sendToTarget();
	}

	public void onDestory(SurfaceHolder holder) {
		// A null token removes every queued callback and message, which cuts off any running frame
		// chain.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessage(MSG_DESTORY);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Message.obtain(mHandler, MSG_START_ANIMATION, holder).sendToTarget();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Message.obtain(mHandler, MSG_CHANGE, width, height).sendToTarget();
	}

	public void resumeAnimation() {
		mHandler.sendEmptyMessage(MSG_RESUME);
	}

	public void pauseAnimation() {
		mHandler.sendEmptyMessage(MSG_PAUSE);
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START_ANIMATION:
			MyLog.e("MSG_START_ANIMATION");
			mHandler.sendEmptyMessage(MSG_NEXT_FRAME);
			break;
		
		case MSG_NEXT_FRAME:
			MyLog.e("MSG_NEXT_FRAME");
			// runs a short burst of frames, then resets the counter
			if(mCount >= 4) {
				// Starting from 0, frames count up 1 to 4, each reposting itself. The fifth
				// MSG_NEXT_FRAME sees 4, resets to 0 and stops, so every start runs the same
				// five-frame burst.
				mCount = 0;
			} else {
				mCount ++;
				mHandler.sendEmptyMessage(MSG_NEXT_FRAME);
			}
			break;
		
		case MSG_CHANGE:
			MyLog.e("MSG_CHANGE");
			break;
		
		case MSG_RESUME:
			MyLog.e("MSG_RESUME");
			break;
		
		case MSG_PAUSE:
			MyLog.e("MSG_PAUSE");
			break;
		
		case MSG_CLICK:
			MyLog.e("MSG_CLICK");
			break;

		case MSG_DESTORY:
			MyLog.e("MSG_DESTORY");
			break;
		}
	}

	/**
	 * Frame count for the current burst; it is read and written only in handleMessage.
	 */
	private int mCount = 0;


}
