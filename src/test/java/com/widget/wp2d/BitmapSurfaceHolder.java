package com.widget.wp2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** A surface as the window system or wallpaper host hands it over: lockCanvas() draws on a Bitmap. */
public class BitmapSurfaceHolder implements SurfaceHolder {
	public final Bitmap bitmap;
	public int posted;
	public BitmapSurfaceHolder(int w, int h) { bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
	@Override public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	@Override public Surface getSurface() { return null; }
}
