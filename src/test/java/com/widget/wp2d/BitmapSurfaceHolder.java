package com.widget.wp2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * A surface as the window system or wallpaper host hands it over: lockCanvas() draws on a Bitmap.
 * As on a device, a surface still locked gives no canvas, and only the locked canvas can be posted.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
	public final Bitmap bitmap;
	public int posted;
	Canvas locked;
	public BitmapSurfaceHolder(int w, int h) { bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	@Override public Canvas lockCanvas() { return locked != null ? null : (locked = new Canvas(bitmap)); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas canvas) {
		if (canvas == null || canvas != locked) {
			throw new IllegalArgumentException("canvas is not the locked one");
		}
		locked = null;
		posted++;
	}
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	@Override public Surface getSurface() { return null; }
}
