/*
 * Hosts a preview of the Combine wallpaper with a translucent two-button bar pinned to its bottom
 * edge. "Set Wallpaper" opens the system live wallpaper picker for CombineWP2DService, and "More"
 * asks the promotion client to load its list. Both analytics SDKs are told about the activity's
 * resume and pause, and about the promotion client's lifecycle and click callbacks through a
 * listener. That listener is registered in onCreate and unregistered in onDestroy.
 */
package com.widget.wp2d.combine;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.huaban.sdk.promotion.core.PromotionClient;
import com.huaban.sdk.promotion.core.listener.LifecycleListener;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.widget.wp2d.base.WP2DActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CombineActivity extends WP2DActivity {

	private PromotionClient client;
	private WallpaperLifeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate so that only the base class's onCreate can switch it on.
		// When it is on, the picker is opened and finish() is called, but onCreate keeps running,
		// so the listener and push registration below still happen.
		directlyJumpToSettingActivity = false;
		super.onCreate(savedInstanceState);
		client = new PromotionClient(this);
		listener = new WallpaperLifeListener();
		if (directlyJumpToSettingActivity) {
			jumpToSttingActivity(this);
			finish();
		}
		client.registerLifecycleListener(listener);
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the promotion client stops calling into this
		// activity once it is destroyed.
		client.unregisterLifecycleListener(listener);
	}

	@Override
	public View getWP2DView(Context context) {
		return new ContentView(context);
	}

	/**
	 * Full-size wallpaper preview with the button bar laid over its bottom strip; the bar is added
	 * second, so it is drawn on top.
	 */
	private class ContentView extends ViewGroup {

		private View mBg;
		private Buttons mFloat;

		public ContentView(Context context) {
			super(context);
			mBg = new CombineView(context);
			addView(mBg);
			mFloat = new Buttons(context);
			addView(mFloat);
			// The second argument is the id handed back to onClicked, not the column position,
			// although here the two are the same.
			mFloat.addButton("Set Wallpaper", 0);
			mFloat.addButton("More", 1);
			mFloat.mListener = new ClickListener() {

				public void onClicked(int idx, String msg) {
					if (idx == 0) {
						jumpToSttingActivity(CombineActivity.this);
					} else if (idx == 1) {
						client.loadList();
					}
				}
			};

		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = this.getMeasuredWidth();
			int height = this.getMeasuredHeight();
			mBg.layout(0, 0, width, height);
			// The bar's top is the parent height minus the bar's own measured height: on a 1920 px
			// screen at density 3 the bar is 150 px tall and spans 1770 to 1920.
			mFloat.layout(0, height - mFloat.getMeasuredHeight(), width, height);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			mBg.measure(widthMeasureSpec, heightMeasureSpec);
			// Both children get the parent's specs unchanged; Buttons then overrides its own
			// height.
			mFloat.measure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
		}

	}

	/**
	 * Returns the baseline y that vertically centres a line of text in a given height, or 0 for a
	 * null paint. Font top is negative, so with height 150, top -30 and bottom 8: d = 38, and (150
	 * - 38) / 2 - (-30) = 86.
	 */
	public static float calcYWhenTextAlignCenter(int aCanvasHeight, Paint aPaint) {
		if (aPaint == null)
			return 0;
		float d = aPaint.getFontMetrics().bottom - aPaint.getFontMetrics().top;
		return (aCanvasHeight - d) / 2.0f - aPaint.getFontMetrics().top;
	}

	/**
	 * First asks for the live wallpaper change screen with this app's service preselected. If that
	 * throws, it falls back to the generic live wallpaper chooser. If that also throws, it shows a
	 * fixed message as a long toast.
	 */
	public static void jumpToSttingActivity(Context context) {
		boolean successful = true;
		try {
			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context,
					CombineWP2DService.class));
			context.startActivity(intent);
		} catch (Exception e) {
			successful = false;
		}
		if (successful == false) {
			try {
				Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				context.startActivity(intent);
			} catch (Exception e) {
				Toast toast = Toast.makeText(context, "请前往系统动态壁纸选择", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	/**
	 * Horizontal bar split into equal columns, one per added button in insertion order. It
	 * highlights the pressed column while a finger is down and, on click, resolves the column from
	 * the x position of the press.
	 */
	private class Buttons extends View implements View.OnClickListener {
		/**
		 * Passed straight to setTextSize, so it is in pixels and is not scaled by density, unlike
		 * HEIGHT.
		 */
		public static final int TEXT_SIZE = 34;
		public static final int DIVIDER_COLOR = 0xFF888888;
		public static final int TEXT_COLOR = 0xFFFFFFFF;
		public static final int BG_COLOR = 0x88000000;
		public static final int PRESS_COLOR = 0xaa000000;
		/**
		 * In density-independent units; it is multiplied by mDensity wherever a pixel height is
		 * needed.
		 */
		public static final int HEIGHT = 50;
		/**
		 * Each pair holds an id and a label; list order is column order.
		 */
		private ArrayList<Pair<Integer, String>> mBtns = new ArrayList<Pair<Integer, String>>();
		private float mDensity;
		private Paint mTextPaint;
		private Paint mDeviderPaint;
		/**
		 * X of the last ACTION_DOWN, read by onDraw for the highlight and by onClick to pick the
		 * button.
		 */
		private int mDownX;
		private Rect mDownRect;
		private Paint mPressPaint;
		private ClickListener mListener;
		private boolean isPressed;

		public Buttons(Context context) {
			super(context);
			mDensity = context.getResources().getDisplayMetrics().density;
			mTextPaint = new Paint();
			mTextPaint.setColor(TEXT_COLOR);
			mTextPaint.setAntiAlias(true);
			mTextPaint.setTextSize(TEXT_SIZE);
			mDeviderPaint = new Paint();
			mDeviderPaint.setColor(DIVIDER_COLOR);
			mDownRect = new Rect();
			mPressPaint = new Paint();
			mPressPaint.setColor(PRESS_COLOR);
			this.setOnClickListener(this);
		}

		public void addButton(String msg, int idx) {
			mBtns.add(new Pair<Integer, String>(idx, msg));
			this.postInvalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Width follows the spec size, while height is fixed at HEIGHT * density whatever the
			// spec says: at density 2 that is 100 px.
			this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (HEIGHT * mDensity));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(BG_COLOR);
			if (mBtns.size() == 0) {
				return;
			}
			// Integer column width, for example 1080 / 2 = 540.
			int step = this.getMeasuredWidth() / mBtns.size();
			if (isPressed) {
				// The pixels left over by the integer division belong to the last column.
				int which = Math.min(mDownX / step, mBtns.size() - 1);
				mDownRect.set(which * step, 0, (which + 1) * step, this.getMeasuredHeight());
				canvas.drawRect(mDownRect, mPressPaint);
			}
			for (int i = 0; i < mBtns.size(); i++) {
				String msg = mBtns.get(i).second;
				// Centres each label in its column: with step 540 and a 200 px label, column 1
				// starts at 540 + (540 - 200) / 2 = 710.
				canvas.drawText(msg, (float) (i * step + (step - mTextPaint.measureText(msg)) / 2.0),
						calcYWhenTextAlignCenter((int) (HEIGHT * mDensity), mTextPaint), mTextPaint);
				// Dividers go only between columns, at each column's right edge, so n buttons get
				// n - 1 lines.
				if (i != mBtns.size() - 1) {
					mDeviderPaint.setStrokeWidth(2);
					canvas.drawLine(step * (i + 1), 0, step * (i + 1), this.getMeasuredHeight(), mDeviderPaint);
				}
			}

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mDownX = (int) event.getX();
				isPressed = true;
				this.postInvalidate();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP) {
				isPressed = false;
				this.postInvalidate();
			}
			// Returning the base class result lets View turn the down/up pair into a call to
			// onClick, which the constructor registered.
			return super.onTouchEvent(event);
		}

		public void onClick(View v) {
			// Equals onDraw's integer step for positive sizes, so the clicked column matches the
			// highlighted one. For example, width 1080 with two buttons and a press at x 700 gives
			// 700 / 540 = column 1.
			int step = (int) (this.getMeasuredWidth() * 1.0 / mBtns.size());
			int which = Math.min(mDownX / step, mBtns.size() - 1);
			if (mListener != null) {
				// Reports the pair's own id and label, not the column index.
				mListener.onClicked(mBtns.get(which).first, mBtns.get(which).second);
			}
		}
	}

	public interface ClickListener {
		public void onClicked(int idx, String msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause of the activity itself go to both analytics SDKs.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Receives lifecycle and click callbacks from the PromotionClient and reports them with this
	 * activity as context.
	 */
	private class WallpaperLifeListener implements LifecycleListener {

		public void onResume() throws Exception {
			MobclickAgent.onResume(CombineActivity.this);
			StatService.onResume(CombineActivity.this);
		}

		public void onPause() throws Exception {
			MobclickAgent.onPause(CombineActivity.this);
			StatService.onPause(CombineActivity.this);
		}

		public void click(String packageName, int versionCode, ClickType clickType) throws Exception {
			// The same package and version data is built twice: as one label string for
			// StatService and as a map for MobclickAgent.
			String label = "packageName:" + packageName + ",versionCode:" + versionCode;
			Map<String, String> status = new HashMap<String, String>();
			status.put("packageName", packageName);
			status.put("versionCode", versionCode + "");
			switch (clickType) {
			case INSTALL:
				StatService.onEvent(CombineActivity.this, "install", label, 1);
				MobclickAgent.onEvent(CombineActivity.this, "install", status);
				break;
			case DOWNLOAD:
				StatService.onEvent(CombineActivity.this, "download", label, 1);
				MobclickAgent.onEvent(CombineActivity.this, "download", status);
				break;
			// A system install is only shown as a toast with the package name; no analytics event
			// is recorded for it.
			case SYSTEM_INSTALL:
				Toast.makeText(CombineActivity.this, "调用了系统安装器 packnageName:" + packageName, Toast.LENGTH_LONG)
						.show();
				break;
			case LAUNCH:
				StatService.onEvent(CombineActivity.this, "launch", label, 1);
				MobclickAgent.onEvent(CombineActivity.this, "launch", status);
				break;
			default:
				break;
			}
		}
	}
}
