/*
 * Draws an animated wallpaper in layers onto a SurfaceHolder, driven by handler messages. config()
 * fills the static config items from properties, and the constructor then loads bitmaps only for
 * the animations those items enable. MSG_START_ANIMATION stores the holder and starts a frame
 * loop: each MSG_NEXT_FRAME draws once and posts the next frame unless paused. Every frame paints
 * the background (three scrolling layers or one static image), then the slide show, the
 * loop-translation items, the fixed rotating items, the falling leaves from the jbox2d world in
 * Follow, and finally the tap-spawned items. MSG_CLICK passes taps and flings to each enabled
 * animation. MSG_CHANGE resizes mScrRect, which every animation uses to map its positions to
 * pixels.
 */
package com.widget.wp2d.combine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.Scroller;

import com.widget.wp2d.base.MyLog;
import com.widget.wp2d.base.Renderer;
import com.widget.wp2d.base.WP2DService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

public class Combine extends Renderer implements Follow.FollowItemNotify {

	/**
	 * config must run first, because every enable flag and define string tested or parsed below is
	 * filled there.
	 */
	public Combine(Context context) {
		// 参数配置完成以后，capture资源
		config(context);

		// Time-seeded generator shared by LeafZoom's leaf choice and by the random angle and size
		// of tap-spawned items.
		mRandom = new Random(System.currentTimeMillis());

		// Starts as the display size; MSG_CHANGE later replaces right and bottom with the surface
		// size.
		mScrRect = new Rect(0, 0,
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);

		// Fixed 480x800 window into each layer bitmap; drawBG copies it into mDrawRect and shifts
		// the copy, so this one is never changed.
		mBitmapSrcRect = new Rect(0, 0, 480, 800);
		mDrawRect = new Rect();

		// When the scrolling layers are enabled, mBg is left null, and drawBG never reads it on
		// that path.
		if (SCROLLLAYER_ANIMATION_ENABLE.value) {
			loadLayerAniResource(context);
		} else {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inScaled = false;
			// inScaled false decodes the bitmap at its stored pixel size, with no density scaling.
			mBg = loadBitmap2(context, "normal_background.png", option);
		}

		if (Follow.FREE_FALL_ANIMATION.value) {
			loadFREE_FALL_AniResource(context);
		}

		if (TOUCH_GENERATE_ANIMATION_ENABLE.value) {
			loadTouch_GENERATE_AniResource(context);
		}

		if (FIXED_POSITION_ROTATE_ANIMATION_ENABLE.value) {
			loadFIXED_POSITION_ROTATE_AniResource(context);
		}

		if (LOOP_TRANSLATION_ANIMATION_ENABLE.value) {
			loadLOOP_TRANSLATION_AniResource(context);
		}

		if (SLIDE_ANIMATION_ENABLE.value) {
			loadSlide_AniResource(context);
		}
	}

	/**
	 * Only reached when the slide flag is set; with the flag off, mSlideAni stays null, and the
	 * same flag gates its draw and click handling.
	 */
	private void loadSlide_AniResource(Context context) {
		mSlideAni = new SlideAni(context);
	}

	private void loadLOOP_TRANSLATION_AniResource(Context context) {
		// Items are separated by '|'; the default define yields two items, each parsed by
		// LoopTranslateAniItem.
		String[] anis_str = LOOP_TRANSLATION_DEFINE.value.split("\\|");
		int count = anis_str.length;
		mLoopAniList = new LoopTranslateAniItem[count];
		for (int i = 0; i < count; i++) {
			mLoopAniList[i] = new LoopTranslateAniItem(context, anis_str[i]);
		}
	}

	private void loadLayerAniResource(Context context) {

		mScroller = new Scroller(context);
		// Leaves the scroller finished, so the first fling or tap is accepted and drawBG adds no
		// scroll fraction until a step starts.
		mScroller.forceFinished(true);

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inScaled = false;

		// drawBG indexes these three layers from 0 up to USE_LAST_LAYOUT_COUNT, so that count must
		// not exceed 3.
		mLayers = new Layer[3];
		mLayers[0] = new Layer(loadBitmap2(context, "layer0.png", option),
				LAYER0_SCROLL_SPEED.value);
		mLayers[1] = new Layer(loadBitmap2(context, "layer1.png", option),
				LAYER1_SCROLL_SPEED.value);
		mLayers[2] = new Layer(loadBitmap2(context, "layer2.png", option),
				LAYER2_SCROLL_SPEED.value);
	}

	/**
	 * LeafItem, created through onItemCreated for each Follow item, reads mLeafZoom, mScrRect and
	 * mRandom, so these exist before the Follow is started.
	 */
	private void loadFREE_FALL_AniResource(Context context) {
		mLeafZoom = new LeafZoom(context,
				Follow.FREE_FALL_ANIMATION_ITEM_STRING_DEFINE.value);

		// Screen pixels are divided by PIXELS_MAP_METER to give Follow its area in world units;
		// drawing and hit testing multiply by it again.
		mFollow = new Follow(null, mScrRect.right / Follow.PIXELS_MAP_METER,
				mScrRect.bottom / Follow.PIXELS_MAP_METER);
		mFollow.setFollowItemNotify(this);
		mFollow.startFlowing();
	}

	private void loadFIXED_POSITION_ROTATE_AniResource(Context context) {
		// Each ';' entry is "width, height, x fraction, y fraction, degrees per second, file". The
		// first default entry gives a 50x50 item centred at 30% of the screen width and height,
		// turning 10 degrees per second. Fields past the sixth are ignored, and fewer than six
		// throw.
		String[] items = FIXED_POSITION_ROTATE_ITEM_DEFINE.value.split(";");
		mFixedPositionRotateItems = new FixedPositionRotateItem[items.length];
		for (int i = 0; i < items.length; i++) {
			String[] item = items[i].split(",");
			if (item.length < 6)
				throw new RuntimeException("format error");
			mFixedPositionRotateItems[i] = new FixedPositionRotateItem(context,
					removeSpaces(item[5]), Integer
							.parseInt(removeSpaces(item[0])), Integer
							.parseInt(removeSpaces(item[1])), Float
							.parseFloat(removeSpaces(item[2])), Float
							.parseFloat(removeSpaces(item[3])), Float
							.parseFloat(removeSpaces(item[4])));
		}
	}

	private static String removeSpaces(String str) {
		while (str.contains(" ")) {
			// replaceAll(" *", "") strips every space in one pass, so the loop runs at most once;
			// tabs and other whitespace stay.
			str = str.replaceAll(" *", "");
		}
		return str;
	}

	/**
	 * All tap-spawned items share this one bitmap; each scales and rotates it with its own matrix.
	 */
	private void loadTouch_GENERATE_AniResource(Context context) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inScaled = false;
		mTouchGenerateItemBitmap = loadBitmap2(context,
				"touch_generate_item.png", op);
		mGenerateItems = new ArrayList<Combine.TouchGenerateItem>();
	}

	/**
	 * Static, so the config items are refilled from the properties each time a Combine is built;
	 * Follow's own settings load first, then each entry of Config.sList reads its value from p.
	 */
	public static void config(Context ctx) {
		Follow.loadConfig();

		Properties p = PropertiesHelp.readConfig(ctx);
		MyLog.e("size " + Config.sList.size());
		for (int i = 0; i < Config.sList.size(); i++) {
			Config.sList.get(i).read(p);
		}
	}

	/**
	 * Loop items are split on '|'. Within an item, the first ';' part lists bitmaps as "file, fade
	 * ms, file, fade ms…", and each later part is a keyframe "x fraction, y fraction, scale,
	 * alpha, interval ms[, angle]". Here the first item has one bitmap with no fade time and three
	 * keyframes.
	 */
	public static final String _loop_aciton_define = "loop_translate_animation_item.png ; 0.0, 0.0, 1.0, 1.0, 1000, 0; 0.6, 0.6, 1.0, 0.0, 1000, 0; 1.0, 0.3, 2.0, 0.5, 2000, 0 | loop_translate_animation_item.png; 0.6, 0.6, 1.0, 0.0, 1000, 0; 0.0, 0.0, 1.0, 1.0, 1000, 0 ";
	public static final String _rotate_item_define = "50, 50, 0.3, 0.3, 10, fixed_pos_rotate.png; 70, 70, 0.6, 0.6, 20, fixed_pos_rotate.png";
	/**
	 * Each ';' entry is "file, cross-fade ms" for one slide.
	 */
	public static final String _slide_define = "layer0.png , 1000; layer1.png, 2000; layer2.png, 3000 ";

	/**
	 * Switches drawBG between the scrolling layers and the single static background, and gates
	 * fling and tap handling for the layers.
	 */
	public static Config.BOOLEAN_CONFIG_ITEM SCROLLLAYER_ANIMATION_ENABLE = new Config.BOOLEAN_CONFIG_ITEM(
			true, "scrolllayer_animation.enable", "true");

	/**
	 * Number of layers drawBG paints, starting at index 0.
	 */
	public static Config.INTEGER_CONFIG_ITEM USE_LAST_LAYOUT_COUNT = new Config.INTEGER_CONFIG_ITEM(
			3, "scrolllayer_animation.use_last_layout_count", "3");

	/**
	 * Pixels a layer shifts per offset step. With the defaults, at offset 2 layer0 stays put,
	 * layer1 moves 360 px and layer2 moves 700 px, which gives the parallax.
	 */
	public static Config.INTEGER_CONFIG_ITEM LAYER0_SCROLL_SPEED = new Config.INTEGER_CONFIG_ITEM(
			0, "scrolllayer_animation.layer0_scroll_speed", "0");

	public static Config.INTEGER_CONFIG_ITEM LAYER1_SCROLL_SPEED = new Config.INTEGER_CONFIG_ITEM(
			180, "scrolllayer_animaton.layer1_scroll_speed", "180");

	public static Config.INTEGER_CONFIG_ITEM LAYER2_SCROLL_SPEED = new Config.INTEGER_CONFIG_ITEM(
			350, "scrolllayer_animation.layer2_scroll_speed", "350");

	/**
	 * Bounds mCurrentOffest to -2..2 with the default; a step that would go past it is refused.
	 */
	public static Config.INTEGER_CONFIG_ITEM MAX_OFFSET_STEP = new Config.INTEGER_CONFIG_ITEM(
			2, "scrolllayer_animatoin.max_offset_step", "2");

	/**
	 * Length of one scroll step in milliseconds; drawBG divides the scroller's elapsed time by it
	 * to get the fraction of the step done.
	 */
	public static Config.INTEGER_CONFIG_ITEM SCROLL_ANIMATION_DURING = new Config.INTEGER_CONFIG_ITEM(
			500, "scrolllayer_animation.scroll_animation_during", "500");

	/**
	 * touch generate ani
	 */
	public static Config.BOOLEAN_CONFIG_ITEM TOUCH_GENERATE_ANIMATION_ENABLE = new Config.BOOLEAN_CONFIG_ITEM(
			true, "touch_generate_animation.enable", "true");

	/**
	 * Base pixel size, multiplied by a random factor between the min and max scale; with the
	 * defaults, 250 becomes anywhere from 125 to 375.
	 */
	public static Config.INTEGER_CONFIG_ITEM TOUCH_GENERATE_ITEM_WIDTH = new Config.INTEGER_CONFIG_ITEM(
			250, "touch_generate_animation.touch_generate_item_width", "250");

	public static Config.INTEGER_CONFIG_ITEM TOUCH_GENERATE_ITEM_HEIGHT = new Config.INTEGER_CONFIG_ITEM(
			250, "touch_generate_animation.touch_generate_item_height", "250");

	public static Config.FLOAT_CONFIG_ITEM TOUCH_GENERATE_ITEM_SCALE_FACTOR_MIN = new Config.FLOAT_CONFIG_ITEM(
			0.5f, "touch_generate_animation.item_scale_factor_min", "0.5f");

	public static Config.FLOAT_CONFIG_ITEM TOUCH_GENERATE_ITEM_SCALE_FACTOR_MAX = new Config.FLOAT_CONFIG_ITEM(
			1.5f, "touch_generate_animation.item_scale_factor_max", "1.5");

	/**
	 * The random rotation of a tap-spawned item falls between 0 and this many degrees.
	 */
	public static Config.FLOAT_CONFIG_ITEM TOUCH_GENERATE_ITEM_ANGULAR_MAX = new Config.FLOAT_CONFIG_ITEM(
			360, "touch_generate_animation.touch_generate_item_angular_MAX",
			"360");
	/**
	 * A tap-spawned item fades linearly over this many milliseconds and is then removed from
	 * mGenerateItems.
	 */
	public static Config.LONG_CONFIG_ITEM TOUCH_GENERATE_ITEM_HOLD_MILLSECONDS = new Config.LONG_CONFIG_ITEM(
			4000, "touch_generate_animation.touch_generate_item_hold_millseconds", "4000");

	public static Config.BOOLEAN_CONFIG_ITEM FIXED_POSITION_ROTATE_ANIMATION_ENABLE = new Config.BOOLEAN_CONFIG_ITEM(
			true, "fixed_position_rotate_animate.enable", "true");

	public static Config.STRING_CONFIG_ITEM FIXED_POSITION_ROTATE_ITEM_DEFINE = new Config.STRING_CONFIG_ITEM(
			_rotate_item_define, "fixed_position_rotate_animate.items_define",
			_rotate_item_define);
	public static Config.BOOLEAN_CONFIG_ITEM LOOP_TRANSLATION_ANIMATION_ENABLE = new Config.BOOLEAN_CONFIG_ITEM(
			true, "loop_translation_animation.enable", "true");

	public static Config.INTEGER_CONFIG_ITEM LOOP_TRANSLATION_ITEM_WIDTH = new Config.INTEGER_CONFIG_ITEM(
			250, "loop_translation_animation.loop_translation_item_width",
			"250");

	public static Config.INTEGER_CONFIG_ITEM LOOP_TRANSLATION_ITEM_HEIGHT = new Config.INTEGER_CONFIG_ITEM(
			250, "loop_translation_animation.loop_translation_item_height",
			"250");

	public static Config.STRING_CONFIG_ITEM LOOP_TRANSLATION_DEFINE = new Config.STRING_CONFIG_ITEM(
			_loop_aciton_define, "loop_translation_animation.loop_translation_define",
			_loop_aciton_define);

	/**
	 * Off by default, unlike the other animations.
	 */
	public static Config.BOOLEAN_CONFIG_ITEM SLIDE_ANIMATION_ENABLE = new Config.BOOLEAN_CONFIG_ITEM(
			false, "slide_animation.enable", "false");

	public static Config.STRING_CONFIG_ITEM SLIDE_ANIMATION_DEFINE = new Config.STRING_CONFIG_ITEM(
			_slide_define, "slide_animation.slide_items_define", _slide_define);

	/**
	 * param end
	 */

	private Bitmap mBg;
	private Rect mScrRect;
	private Rect mBitmapSrcRect;
	private Rect mDrawRect;

	private LeafZoom mLeafZoom;

	private SlideAni mSlideAni;

	/**
	 * 滚动背景 ani
	 */
	private class Layer {
		Bitmap mBitmap;
		float width;
		float height;

		/**
		 * center is half the bitmap width, which drawBG uses to centre the 480-wide window;
		 * step_offset is the pixel shift per offset step.
		 */
		float center;
		float step_offset;

		public Layer(Bitmap bitmap, int speed_offset) {
			mBitmap = bitmap;

			width = mBitmap.getWidth();
			height = mBitmap.getHeight();

			center = width / 2;

			step_offset = speed_offset;
		}
	}

	private Layer[] mLayers;

	/**
	 * mCurrentOffest counts completed steps, kept within ±MAX_OFFSET_STEP; mCurrentToward is the
	 * direction of the running step (-1, 0 or 1) and is added in when that step finishes.
	 */
	private int mCurrentOffest = 0;
	private int mCurrentToward = 0;

	/**
	 * Used only as a timer: drawBG reads timePassed and isFinished, not its scroll positions.
	 */
	private Scroller mScroller;

	private Follow mFollow;

	/**
	 * 点击生成ani
	 */
	ArrayList<TouchGenerateItem> mGenerateItems;
	private Bitmap mTouchGenerateItemBitmap;

	/**
	 * 前后滚动层ani
	 * 
	 * @param msg
	 */

	private void messageWithScrolllayerAni(Message msg) {

		// A new step is refused while one is running, so steps never overlap and mCurrentToward
		// stays valid.
		if (!mScroller.isFinished()) {
			return;
		}

		if (msg.obj == null) {
			return;
		}

		String action = (String) msg.obj;

		int torward = 0;

		// A fling with positive velocityX steps to -1, any other to +1; a tap on the left half of
		// the screen steps to -1, on the right half to +1; other actions are ignored.
		if (action.equalsIgnoreCase(WP2DService.COMMAND_FLING)) {
			int velocityX = msg.arg1;
			if (velocityX > 0)
				torward = -1;
			else
				torward = 1;
		} else if (action.equalsIgnoreCase(WP2DService.COMMAND_TAP)) {			
			int cur_x = msg.arg1;
			if (cur_x < mScrRect.right / 2) {
				MyLog.e("cloud MSG_CLICK left");
				torward = -1;
			} else {
				MyLog.e("cloud MSG_CLICK right");
				torward = 1;
			}
		} else {
			return;
		}

		// With MAX_OFFSET_STEP 2 and mCurrentOffest already 2, another +1 would give 3, so the
		// request is dropped.
		if (mCurrentOffest + torward < -MAX_OFFSET_STEP.value
				|| mCurrentOffest + torward > MAX_OFFSET_STEP.value)
			return;

		mCurrentToward = torward;

		// drawBG turns timePassed over this duration into the step fraction, so the duration alone
		// sets how fast the layers move.
		mScroller.startScroll(0, 0, 317, 317,
				SCROLL_ANIMATION_DURING.value);

	}

	private void messageWithTouchGenAni(Message msg) {
		if (msg.obj == null) {
			return;
		}

		String action = (String) msg.obj;
		// The item's scaled top-left corner lands on the tap point; its rotation then turns about
		// the box centre.
		if (action.equalsIgnoreCase(WP2DService.COMMAND_TAP)) {
			TouchGenerateItem item = new TouchGenerateItem(
					mTouchGenerateItemBitmap, false, 0, msg.arg1, msg.arg2);
			mGenerateItems.add(item);
		}
	}

	/**
	 * Hit tests a tap against every leaf body and marks each one the tap point falls in as
	 * clicked.
	 */
	private void messageWithFreeFallAni(Message msg) {
		if (msg.obj == null) {
			return;
		}
		
		String action = (String) msg.obj;

		if (action.equalsIgnoreCase(WP2DService.COMMAND_TAP)) {
			World world = mFollow.getWorld();

			Body body = world.getBodyList();

			while (body != null) {

				// The body pointer must be advanced before each continue, or the walk would repeat
				// the same body forever.
				if (!(body.getUserData() instanceof Follow.FollowItem)) {
					body = body.getNext();
					continue;
				}

				Vec2 vec = body.getPosition();

				Follow.FollowItem item = (Follow.FollowItem) body.getUserData();

				if (item.getUserObject() == null
						|| !(item.getUserObject() instanceof LeafItem)) {
					body = body.getNext();
					continue;
				}

				LeafItem s = (LeafItem) item.getUserObject();

				float half_width = item.getWidth() * Follow.PIXELS_MAP_METER / 2;
				float half_height = item.getHeight() * Follow.PIXELS_MAP_METER / 2;
				// World positions are converted to a screen box with y flipped against the screen
				// bottom. If PIXELS_MAP_METER were 100, a 0.5x0.5 item at (2, 3) on an 800-high
				// screen gives the box (175, 475)-(225, 525). The box is axis-aligned and ignores
				// the body's rotation.
				s.mVisiableRect.set((int) ((vec.x * Follow.PIXELS_MAP_METER) - half_width),
						(int) ((mScrRect.bottom) - (vec.y * Follow.PIXELS_MAP_METER)
								- half_height),
						(int) ((vec.x * Follow.PIXELS_MAP_METER) + half_width),
						(int) ((mScrRect.bottom) - (vec.y * Follow.PIXELS_MAP_METER)
								+ half_height));

				// Several overlapping leaves can all be hit by one tap; tapping a leaf again
				// restarts its fade.
				if (s.mVisiableRect.contains(msg.arg1, msg.arg2)) {
					s.setClicked(body);
				}

				body = body.getNext();
			}
		}
	}

	/**
	 * Drawing state kept for one falling body: its leaf kind, chosen at random when it is created,
	 * its fade, and its clicked state.
	 */
	private class LeafItem {
		private boolean mClicked;
		private long mClickedTimestamp;

		private boolean isDebugClick = false;

		private float mAlpha;

		private float step;

		private ClickableLeaf mCilckableLeaf;

		private Matrix mMatrix;
		private Paint mPaint;

		private Rect mVisiableRect;

		public LeafItem(Follow.FollowItem item) {

			// With this flag set, mAlpha starts at 0 in both cases, because an unassigned float
			// field is 0. Only with the flag clear does it start at 1.
			if (Follow.FREE_FALL_ANIMATION_TRANSPORT_WHEN_GENERATED_IN_SCREEN.value) {
				if (item.getPosVec2().y * Follow.PIXELS_MAP_METER < mScrRect.bottom) {
					mAlpha = 0.0f;
				}
			} else {
				mAlpha = 1.0F;
			}

			step = Follow.SNOW_ALPHA_CHANGE_STEP.value;

			// The leaf kind is drawn from LeafZoom's percentage table, which uses mRandom.
			mCilckableLeaf = mLeafZoom.getClickableLeaf();

			mMatrix = new Matrix();
			mPaint = new Paint();
			mVisiableRect = new Rect();
		}

		/**
		 * Each call advances the fade, so draw calls it once per frame. Mode 2 fades up to 1, then
		 * down to 0, and holds there; mode 1 fades up to 1 and holds. If a step of 0.1 overshoots
		 * to 1.1 in mode 2, the alpha clamps to 1 and the step becomes -0.1.
		 */
		public float getAlpha() {
			mAlpha += step;

			if (Follow.ALPHA_CHANGE_ANI.value == 2) {
				if (mAlpha > 1.0F) {
					mAlpha = 1.0F;
					step = -Follow.SNOW_ALPHA_CHANGE_STEP.value;
				} else if (mAlpha < 0.0F) {
					mAlpha = 0.0F;
					step = 0.0F;
				}
			} else if (Follow.ALPHA_CHANGE_ANI.value == 1) {
				if (mAlpha > 1.0F) {
					mAlpha = 1.0F;
					step = 0.0F;
				}
			}

			return mAlpha;

		}

		private void draw(Canvas canvas, Body body, float width, float height,
				float angle, float offsetX, float offsetY) {
			// getAlpha runs even for a clicked leaf, so its fade state keeps advancing while the
			// spot fade below overrides the paint alpha.
			mPaint.setAlpha((int) (getAlpha() * 255F));
			mMatrix.reset();

			Bitmap bitmap;
			if (mClicked) {
				bitmap = mCilckableLeaf.mSpotBitmap;
			} else {
				bitmap = mCilckableLeaf.mBitmap;
			}
			// Rotates about the bitmap centre, scales the bitmap to the body's pixel size, then
			// translates so the box centre lands on (offsetX, offsetY).
			mMatrix.postRotate(angle, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			mMatrix.postScale(width / bitmap.getWidth(),
					height / bitmap.getHeight(), 0.5F, 0.5F);
			mMatrix.postTranslate(offsetX - width / 2,
					offsetY - height / 2);

			if (mClicked) {
				long curr = System.currentTimeMillis();
				// A clicked leaf fades over its spot time; with 1000 ms and 250 ms elapsed, the
				// paint alpha is 255 × 0.75 = 191.
				float progress = 1.0f * (curr - mClickedTimestamp)
						/ mCilckableLeaf.mSpotDisappearTime;
				if (progress > 1.0f) {
					progress = 1.0f;
				}
				mPaint.setAlpha((int) (255 * (1.0f - progress)));

				// Once fully faded, the body is removed from the world; this last draw still
				// happens at alpha 0.
				if (progress == 1.0f) {
					mFollow.getWorld().destroyBody(body);
				}
			}

			canvas.drawBitmap(bitmap, mMatrix, mPaint);

			// isDebugClick is false here, so the red box is never drawn.
			if (isDebugClick) {
				if (mClicked) {
					Rect r = new Rect((int) offsetX, (int) offsetY,
							(int) (offsetX + width), (int) (offsetY + height));
					Paint p = new Paint();
					p.setColor(Color.RED);
					canvas.drawRect(r, p);
				}
			}
		}

		public void setClicked(Body aBody) {
			mClicked = true;
			mClickedTimestamp = System.currentTimeMillis();
			// Putting the body to sleep stops the simulation from moving it while its spot fades.
			if (Follow.FREE_FALL_ANIMATION_ITEM_POS_FIXED_AFTER_CLICKED.value) {
				aBody.setAwake(false);
			}
		}
	}

	private LoopTranslateAniItem[] mLoopAniList;

	/**
	 * Runs two timelines at once: keyframes that move, scale, turn and fade the item, and a
	 * cross-fade that cycles through its bitmaps.
	 */
	private class LoopTranslateAniItem {
		private AlphaChangeAniDefine[] mAlphaChangeAniDefines;
		private AniDefine[] mAniDefines;

		private int mCurrentStepOffest;
		private long mLastStepTimestamp;

		private int mLoopAlphaAniOffset;
		private long mLoopAlphaLastDrawTimeStamp;

		private Paint mPaint;
		private Matrix mMatrix;

		/**
		 * The first ';' part is the bitmap list; each remaining part is one keyframe.
		 */
		public LoopTranslateAniItem(Context context, String adefines) {
			String[] anis_str = adefines.split(";");
			int count = anis_str.length;
			mPaint = new Paint();
			mMatrix = new Matrix();

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inScaled = false;

			String[] alpha_ani_fields = anis_str[0].split(",");
			// Rounds up so a trailing file with no time still gets an entry: "a.png, 500, b.png"
			// has three fields, giving two entries, the last with time 0.
			mAlphaChangeAniDefines = new AlphaChangeAniDefine[(alpha_ani_fields.length + 2 - 1) / 2];
			for (int i = 0; i < alpha_ani_fields.length; i += 2) {
				mAlphaChangeAniDefines[i / 2] = new AlphaChangeAniDefine(
						context, alpha_ani_fields[i], i + 1 < alpha_ani_fields.length ? alpha_ani_fields[i + 1]
								: null);
			}

			// draw always reads the keyframe after the current one, so at least two keyframes are
			// needed.
			mAniDefines = new AniDefine[count - 1];
			for (int i = 0; i < count - 1; i++) {
				mAniDefines[i] = new AniDefine(anis_str[i + 1]);
			}

			mCurrentStepOffest = 0;
			mLastStepTimestamp = System.currentTimeMillis();

			mLoopAlphaAniOffset = 0;
			mLoopAlphaLastDrawTimeStamp = mLastStepTimestamp;
		}

		private class AlphaChangeAniDefine {
			private Bitmap mBitmap;
			/**
			 * A time of 0 shows the bitmap at full alpha and never cross-fades, so the cycle stays
			 * on it.
			 */
			private long mAniTime;

			AlphaChangeAniDefine(Context context, String adefine,
					String atimedefine) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inScaled = false;
				mBitmap = loadBitmap2(context, removeSpaces(adefine), op);
				mAniTime = 0L;
				if (atimedefine != null) {
					mAniTime = Long.parseLong(removeSpaces(atimedefine));
				}
			}
		}

		private class AniDefine {
			private float thePerX;
			private float thePerY;
			private float theScaleFac;
			private float theAlpha;
			private long theInterval;
			private float theAngular;

			public AniDefine(String adefine) {
				String[] defines = adefine.split(",");
				thePerX = Float.parseFloat(removeSpaces(defines[0]));
				thePerY = Float.parseFloat(removeSpaces(defines[1]));
				theScaleFac = Float.parseFloat(removeSpaces(defines[2]));
				theAlpha = Float.parseFloat(removeSpaces(defines[3]));
				theInterval = Long.parseLong(removeSpaces(defines[4]));
				// The angle is optional and defaults to 0; fewer than five fields throw.
				theAngular = (defines.length >= 6) ? Float
						.parseFloat(removeSpaces(defines[5])) : 0.0f;
			}
		}

		public void draw(Canvas canvas) {
			int drawOffset = mCurrentStepOffest;

			long curr = System.currentTimeMillis();

			// Progress runs over the interval of the keyframe the segment starts from. In the
			// default first item, 500 ms into segment 0 gives 0.5, so x and y are both 0.3 and
			// alpha is 0.5.
			float progress = 1.0f * (curr - mLastStepTimestamp)
					/ mAniDefines[mCurrentStepOffest].theInterval;
			if (progress >= 1.0f) {
				mCurrentStepOffest++;
				// The index wraps once it passes length - 2, so the last keyframe is only ever an
				// end point. With three keyframes the segments are 0→1 and 1→2, then a jump back
				// to 0, and keyframe 2's own interval is never used.
				if (mCurrentStepOffest > mAniDefines.length - 2) {
					mCurrentStepOffest = 0;
				}
				progress = 1.0f;
				mLastStepTimestamp = curr;
			}

			// drawOffset still holds the segment that was running, so a frame that just finished
			// it draws exactly at its end keyframe.
			float perX = getPercentFloat(mAniDefines[drawOffset].thePerX,
					mAniDefines[drawOffset + 1].thePerX, progress);
			float perY = getPercentFloat(mAniDefines[drawOffset].thePerY,
					mAniDefines[drawOffset + 1].thePerY, progress);
			float scaleFac = getPercentFloat(
					mAniDefines[drawOffset].theScaleFac,
					mAniDefines[drawOffset + 1].theScaleFac, progress);
			float alpha = getPercentFloat(mAniDefines[drawOffset].theAlpha,
					mAniDefines[drawOffset + 1].theAlpha, progress);
			float angular = getPercentFloat(mAniDefines[drawOffset].theAngular,
					mAniDefines[drawOffset + 1].theAngular, progress);

			// Time since the current bitmap began fading out.
			long loopalphachange_progress_time = curr
					- mLoopAlphaLastDrawTimeStamp;
			float loopalphachange_progress = 0.0f;

			// The transform uses the size of the bitmap being drawn, so bitmaps of different sizes
			// share the same centre point.
			int _w = mAlphaChangeAniDefines[mLoopAlphaAniOffset].mBitmap
					.getWidth();
			int _h = mAlphaChangeAniDefines[mLoopAlphaAniOffset].mBitmap
					.getHeight();
			mMatrix.reset();
			mMatrix.postRotate(angular, _w / 2.0f, _h / 2.0f);
			// perX and perY are fractions of the screen, with perY measured from the bottom. The
			// bitmap centre lands there, and the scale keeps it there.
			mMatrix.postTranslate(mScrRect.right * perX - _w / 2.0f,
					mScrRect.bottom * (1.0f - perY) - _h / 2.0f);
			mMatrix.postScale(scaleFac, scaleFac, mScrRect.right * perX, mScrRect.bottom * (1.0f - perY));

			float alpha_change_ani_alpha;

			// With a time of 0, loopalphachange_progress stays 0, so the offset below never
			// advances past this bitmap.
			if (mAlphaChangeAniDefines[mLoopAlphaAniOffset].mAniTime == 0) {
				alpha_change_ani_alpha = 1.0f;
			} else {
				loopalphachange_progress = 1.0f
						* loopalphachange_progress_time
						/ mAlphaChangeAniDefines[mLoopAlphaAniOffset].mAniTime;
				if (loopalphachange_progress > 1.0f) {
					loopalphachange_progress = 1.0f;
				}
				alpha_change_ani_alpha = (1.0f - loopalphachange_progress);
			}

			// The fade alpha and the keyframe alpha multiply: at 0.25 into the fade with keyframe
			// alpha 0.5, 255 × 0.75 × 0.5 gives 95.
			mPaint.setAlpha((int) (255 * alpha_change_ani_alpha * alpha));

			canvas.drawBitmap(
					mAlphaChangeAniDefines[mLoopAlphaAniOffset].mBitmap,
					mMatrix, mPaint);

			// The next bitmap is drawn with the same transform and the complementary alpha, so the
			// two cross-fade in place.
			if (mAlphaChangeAniDefines[mLoopAlphaAniOffset].mAniTime != 0) {
				if (mLoopAlphaAniOffset + 1 < mAlphaChangeAniDefines.length) {
					_w = mAlphaChangeAniDefines[mLoopAlphaAniOffset + 1].mBitmap
							.getWidth();
					_h = mAlphaChangeAniDefines[mLoopAlphaAniOffset + 1].mBitmap
							.getHeight();
					mMatrix.reset();

					mMatrix.postRotate(angular, _w / 2.0f, _h / 2.0f);
					mMatrix.postTranslate(mScrRect.right * perX - _w / 2.0f,
							mScrRect.bottom * (1.0f - perY) - _h / 2.0f);
					mMatrix.postScale(scaleFac, scaleFac, mScrRect.right * perX, mScrRect.bottom * (1.0f - perY));

					alpha_change_ani_alpha = loopalphachange_progress;

					mPaint.setAlpha((int) (255 * alpha_change_ani_alpha * alpha));

					canvas
							.drawBitmap(
									mAlphaChangeAniDefines[mLoopAlphaAniOffset + 1].mBitmap,
									mMatrix, mPaint);
				}
			}

			// The offset wraps once it reaches length - 1, so the last bitmap is only faded into
			// and then replaced by the first. With two bitmaps, the second fades in and the cycle
			// snaps back to the first.
			if (loopalphachange_progress == 1.0f) {
				mLoopAlphaAniOffset++;
				if (mLoopAlphaAniOffset >= mAlphaChangeAniDefines.length - 1) {
					mLoopAlphaAniOffset = 0;
				}
				mLoopAlphaLastDrawTimeStamp = curr;
			}
		}

		/**
		 * Linear interpolation: (0, 0.6, 0.5) gives 0.3.
		 */
		private final float getPercentFloat(float x, float y, float percent) {
			return (y - x) * percent + x;
		}
	}

	/**
	 * 除了点击区域，掉落的树叶的 bitmap 都是该类维护的 bitmap
	 * 这 bitmap 可变区域的 bitmap 就是树叶形状
	 * 
	 * 至于 某一点掉落的树叶 是 哪个bitmapZoom 是随机选择的
	 */
	private class LeafZoom {
		/**
		 * Each leaf kind takes its percentage of 100 table slots, so a uniform slot pick chooses
		 * it with that probability.
		 */
		ClickableLeaf[] mClickableLeafList;
		private int[] mRandomIndex;

		public LeafZoom(Context context, String adefine) {
			String[] eachs = adefine.split(";");
			mClickableLeafList = new ClickableLeaf[eachs.length];
			for (int i = 0; i < eachs.length; i++) {
				mClickableLeafList[i] = new ClickableLeaf(context, eachs[i]);
			}

			// With percentages 30 and 50, slots 0–29 go to leaf 0 and slots 30–79 to leaf 1; the
			// loop breaks at 80, and the while below gives slots 80–99 to the last leaf. With 60
			// and 60, leaf 1 only gets the remaining 40 slots.
			mRandomIndex = new int[100];
			int idx = 0;
			int count = 0;
			int i;
			for (i = 0; i < mRandomIndex.length; i++) {
				if (i < mClickableLeafList[idx].mPercent + count) {
					mRandomIndex[i] = idx;
				} else {
					count += mClickableLeafList[idx].mPercent;
					idx++;
					if (idx >= mClickableLeafList.length) {
						break;
					}
					i--; // slot i goes to the next leaf (one of 0 % is passed over)
				}
			}

			while (i < mRandomIndex.length) {
				mRandomIndex[i++] = mClickableLeafList.length - 1;
			}
		}

		public ClickableLeaf getClickableLeaf() {
			// Each call draws one of the 100 slots with mRandom.
			return mClickableLeafList[mRandomIndex[mRandom.nextInt(100)]];
		}

	}

	private class ClickableLeaf {
		private Bitmap mBitmap;
		private int mPercent; // percent%
		private Bitmap mSpotBitmap;
		private long mSpotDisappearTime;

		/**
		 * Expects "leaf file, percent, clicked file, fade ms"; fewer than four fields throw.
		 */
		public ClickableLeaf(Context context, String string) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inScaled = false;
			String[] items = string.split(",");
			mBitmap = loadBitmap2(context, removeSpaces(items[0]), op);
			mPercent = Integer.parseInt(removeSpaces(items[1]));
			mSpotBitmap = loadBitmap2(context, removeSpaces(items[2]), op);
			mSpotDisappearTime = Long.parseLong(removeSpaces(items[3]));
		}
	}

	/**
	 * 点击某一点时创建的项目
	 */
	private class TouchGenerateItem {
		private Bitmap mBitmap;
		private float mAngular;
		private int posX;
		private int posY;

		private float mAlpha;
		private Matrix mMatrix;
		private float mCenterWidth;
		private float mCenterHeight;
		private float mScaledFactorX;
		private float mScaledFactorY;
		private Paint mPaint;
		private long mGenerateTime;

		public TouchGenerateItem(Bitmap bitmap, boolean givenAngular,
				int initAngular, int x, int y) {

			mBitmap = bitmap;

			if (givenAngular) {
				mAngular = initAngular;
			} else {
				mAngular = mRandom.nextFloat()
						* TOUCH_GENERATE_ITEM_ANGULAR_MAX.value;
			}

			this.posX = x;
			this.posY = y;

			mAlpha = 1.0f;

			mMatrix = new Matrix();

			// A random factor in [min, max) scales both sides; with factor 1.0 the box is 250x250,
			// and for a 100-pixel-wide bitmap mScaledFactorX is 2.5.
			float factor = mRandom.nextFloat()
					* (TOUCH_GENERATE_ITEM_SCALE_FACTOR_MAX.value - TOUCH_GENERATE_ITEM_SCALE_FACTOR_MIN.value)
					+ TOUCH_GENERATE_ITEM_SCALE_FACTOR_MIN.value;
			float width = TOUCH_GENERATE_ITEM_WIDTH.value * factor;
			float height = TOUCH_GENERATE_ITEM_HEIGHT.value * factor;

			mCenterWidth = width / 2.0f;
			mCenterHeight = height / 2.0f;

			mScaledFactorX = width / mBitmap.getWidth();
			mScaledFactorY = height / mBitmap.getHeight();

			mPaint = new Paint();

			mGenerateTime = System.currentTimeMillis();
		}

		public void draw(Canvas canvas) {
			long curr = System.currentTimeMillis();

			// Once the hold time has passed, alpha is set to 0 and nothing is drawn, which makes
			// shouldDeleted true for this frame's removal pass.
			if (curr - mGenerateTime > TOUCH_GENERATE_ITEM_HOLD_MILLSECONDS.value) {
				mAlpha = 0.0f;
				return;
			}

			mMatrix.reset();
			// Scales the bitmap to the box, rotates it about the box centre, then moves the box's
			// top-left corner to the tap point.
			mMatrix.postScale(mScaledFactorX, mScaledFactorY, 0.5f, 0.5f);
			mMatrix.postRotate(mAngular, mCenterWidth, mCenterHeight);
			mMatrix.postTranslate(posX, posY);
			mPaint.setAlpha((int) (255 * mAlpha));

			canvas.drawBitmap(mBitmap, mMatrix, mPaint);

			// The alpha for the next frame is computed after drawing: 2000 ms into a 4000 ms hold,
			// the next draw uses about 0.5.
			mAlpha = 1.0f - 1.0f * (curr - mGenerateTime)
					/ TOUCH_GENERATE_ITEM_HOLD_MILLSECONDS.value;
		}

		/**
		 * Depends on draw having set the alpha to exactly 0.
		 */
		public boolean shouldDeleted() {
			return mAlpha == 0.0f;
		}
	}

	private FixedPositionRotateItem[] mFixedPositionRotateItems;

	/**
	 * Spins a bitmap in place at a fixed fraction of the screen, measured from the top-left, at a
	 * set number of degrees per second.
	 */
	private class FixedPositionRotateItem {
		private Bitmap mBitmap;

		private float mAngularSpeed; // n/s

		private float mCurrAngle;

		private float mWidth;
		private float mHeight;

		private float perX, perY;

		private float mAlpha;

		private Matrix mMatrix;
		private float mCenterWidth;
		private float mCenterHeight;
		private float mScaledFactorX;
		private float mScaledFactorY;
		private Paint mPaint;
		private long mLastTimeStamp;

		public FixedPositionRotateItem(Context context,
				String bitmapFileName, float width, float height,
				float x, float y, float initAngular) {

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inScaled = false;

			mBitmap = loadBitmap2(context, bitmapFileName, option);

			this.mAngularSpeed = initAngular;
			mCurrAngle = 0;
			mWidth = width;
			mHeight = height;
			perX = x;
			perY = y;

			mAlpha = 1.0f;

			mMatrix = new Matrix();

			mCenterWidth = width / 2.0f;
			mCenterHeight = height / 2.0f;

			mScaledFactorX = width / mBitmap.getWidth();
			mScaledFactorY = height / mBitmap.getHeight();

			mPaint = new Paint();

			mLastTimeStamp = System.currentTimeMillis();
		}

		public void draw(Canvas canvas) {
			mMatrix.reset();

			long curr = System.currentTimeMillis();

			// Turns by speed × elapsed seconds: at 10 degrees per second, frames 50 ms apart add
			// 0.5 degrees. The first frame's delta also counts the time since construction.
			float deltaAngle = mAngularSpeed * (curr - mLastTimeStamp)
					/ 1000F;

			mCurrAngle += deltaAngle;
			// Keeps the angle below 360 in magnitude so it does not grow without bound.
			mCurrAngle %= 360;

			mMatrix.postScale(mScaledFactorX, mScaledFactorY, 0.5f, 0.5f);
			mMatrix.postRotate(mCurrAngle, mCenterWidth, mCenterHeight);
			// Centres the box on the fraction point: on a 480x800 screen at 0.3, 0.3, a 50x50 item
			// centres on (144, 240) and its top-left is (119, 215).
			mMatrix.postTranslate(mScrRect.right * perX - mCenterWidth,
					mScrRect.bottom * perY - mCenterHeight);

			canvas.drawBitmap(mBitmap, mMatrix, mPaint);

			mLastTimeStamp = curr;
		}
	}

	/**
	 * 幻灯片ani
	 */
	private class SlideItem {
		private Bitmap mBitmap;
		private long alphaChangeInterval;

		/**
		 * Expects "file, cross-fade ms"; fewer than two fields throw.
		 */
		public SlideItem(Context context, String itemdefine) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inScaled = false;
			String[] splits = itemdefine.split(",");
			mBitmap = loadBitmap2(context, removeSpaces(splits[0]), op);
			alphaChangeInterval = Long.parseLong(removeSpaces(splits[1]));
		}
	}

	/**
	 * Shows one slide stretched over the screen; a tap cross-fades to the next slide over the
	 * current slide's interval, and the index then wraps around.
	 */
	private class SlideAni {
		private SlideItem[] mItems;

		private int mCurrentSlideOffset;

		private long mClickedTimeStamp;
		private boolean mInClickAlphaAni;

		private Paint mPaint = new Paint();

		public SlideAni(Context context) {
			String[] defines = SLIDE_ANIMATION_DEFINE.value.split(";");
			mItems = new SlideItem[defines.length];
			for (int i = 0; i < defines.length; i++) {
				mItems[i] = new SlideItem(context, defines[i]);
			}
			mCurrentSlideOffset = 0;
			mInClickAlphaAni = false;
		}

		/**
		 * A tap during a running fade is ignored, so the fade is never restarted halfway.
		 */
		public void onClick() {
			if (!mInClickAlphaAni) {
				mClickedTimeStamp = System.currentTimeMillis();
				mInClickAlphaAni = true;
			}
		}

		public void draw(Canvas canvas) {
			if (mInClickAlphaAni) {
				float progress = 1.0f
						* (System.currentTimeMillis() - mClickedTimeStamp)
						/ mItems[mCurrentSlideOffset].alphaChangeInterval;

				if (progress > 1.0f) {
					progress = 1.0f;
				}

				// Current and next slide get complementary alphas: with a 1000 ms interval, 400 ms
				// in, they are drawn at 153 and 102.
				mPaint.setAlpha((int) (255 * (1.0f - progress)));
				canvas.drawBitmap(mItems[mCurrentSlideOffset].mBitmap, null,
						mScrRect, mPaint);

				mPaint.setAlpha((int) (255 * progress));
				canvas.drawBitmap(
						mItems[mCurrentSlideOffset + 1 >= mItems.length ? 0
								: mCurrentSlideOffset + 1].mBitmap, null,
						mScrRect, mPaint);

				// When the fade completes, the next slide becomes current and is drawn alone from
				// the next frame on.
				if (progress == 1.0f) {
					mInClickAlphaAni = false;
					mCurrentSlideOffset++;
					if (mCurrentSlideOffset >= mItems.length) {
						mCurrentSlideOffset = 0;
					}
				}
			} else {
				canvas.drawBitmap(mItems[mCurrentSlideOffset].mBitmap, null,
						mScrRect, null);
			}
		}
	}

	/**
	 * 展示背景
	 */
	private void drawBG(Canvas canvas) {
		if (SCROLLLAYER_ANIMATION_ENABLE.value) {
			// Each layer takes the 480x800 window centred on its own centre: a 960-wide layer
			// gives x 240–720 before the scroll shift.
			for (int i = 0; i < USE_LAST_LAYOUT_COUNT.value; i++) {
				mDrawRect.set(mBitmapSrcRect);
				mDrawRect.offset(
						(int) (mLayers[i].center - mBitmapSrcRect.right / 2), 0);

				float offset_percent = mCurrentOffest;
				// During a step, the elapsed fraction is added in. The first layer in a frame to
				// see the scroller finish commits mCurrentToward to mCurrentOffest, and any later
				// layers in that frame use the new offset with no fraction.
				if (!mScroller.isFinished()) {
					// add the elapsed fraction of the running scroll step
					offset_percent += 1.0f * mCurrentToward
							* mScroller.timePassed()
							/ SCROLL_ANIMATION_DURING.value;
					mScroller.computeScrollOffset();
					if (mScroller.isFinished()) {
						mCurrentOffest += mCurrentToward;
						mCurrentToward = 0;
					}
				}

				// With layer1 at 180 px per step and offset 1 plus half of a +1 step, the window
				// shifts 1.5 × 180 = 270 px.
				int offset_x = (int) (mLayers[i].step_offset * offset_percent);

				mDrawRect.offset(offset_x, 0);
				canvas.drawBitmap(mLayers[i].mBitmap, mDrawRect, mScrRect, null);
			}
		} else {
			// mBg is null if neither the asset nor the override file decoded.
			if (null != mBg)
				canvas.drawBitmap(mBg, null, mScrRect, null);
		}
	}

	private void drawFixPosRotate(Canvas canvas) {
		if (FIXED_POSITION_ROTATE_ANIMATION_ENABLE.value) {
			for (int i = 0; i < mFixedPositionRotateItems.length; i++) {
				mFixedPositionRotateItems[i].draw(canvas);
			}
		}
	}

	private void drawLoopTransAnimation(Canvas canvas) {
		if (LOOP_TRANSLATION_ANIMATION_ENABLE.value) {
			for (int i = 0; i < mLoopAniList.length; i++) {
				mLoopAniList[i].draw(canvas);
			}
		}
	}

	private void drawTouchGenerateItems(Canvas canvas) {
		if (!TOUCH_GENERATE_ANIMATION_ENABLE.value) {
			return;
		}

		if (mGenerateItems.size() == 0) {
			return;
		}

		// Removing through the iterator lets expired items be dropped while the list is being
		// walked.
		Iterator<TouchGenerateItem> iter = mGenerateItems.iterator();
		while (iter.hasNext()) {
			TouchGenerateItem item = iter.next();
			item.draw(canvas);
			if (item.shouldDeleted()) {
				iter.remove();
			}
		}
	}

	/**
	 * Draws back to front, so each call paints over the ones before it.
	 */
	private void draw(Canvas canvas) {
		drawBG(canvas);

		drawSlideAni(canvas);

		drawLoopTransAnimation(canvas);

		drawFixPosRotate(canvas);

		drawFreeFall(canvas);

		drawTouchGenerateItems(canvas);
	}

	private void drawSlideAni(Canvas canvas) {
		if (SLIDE_ANIMATION_ENABLE.value) {
			mSlideAni.draw(canvas);
		}
	}

	private void drawFreeFall(Canvas canvas) {
		if (Follow.FREE_FALL_ANIMATION.value) {
			// draw follow
			World world = mFollow.getWorld();

			Body body = world.getBodyList();

			// Draws every body whose user object is a LeafItem and skips the others.
			while (body != null) {
				if (!(body.getUserData() instanceof Follow.FollowItem)) {
					body = body.getNext();
					continue;
				}

				Vec2 vec = body.getPosition();

				Follow.FollowItem item = (Follow.FollowItem) body.getUserData();

				if (item.getUserObject() == null
						|| !(item.getUserObject() instanceof LeafItem)) {
					body = body.getNext();
					continue;
				}

				LeafItem s = (LeafItem) item.getUserObject();
				// Sizes and positions are converted from world units to pixels, with y flipped
				// against the screen bottom, and the angle from radians to degrees.
				s.draw(canvas, body, item.getWidth() * Follow.PIXELS_MAP_METER,
						item.getHeight() * Follow.PIXELS_MAP_METER, (float) Math.toDegrees(body.getAngle()),
						vec.x * Follow.PIXELS_MAP_METER, mScrRect.bottom - vec.y * Follow.PIXELS_MAP_METER);

				body = body.getNext();
			}

			// Called once per frame, after the bodies have been drawn.
			mFollow.advanceFlowing();
		}
	}

	private void getCanvasAndDraw() {
		// No holder before MSG_START_ANIMATION or after MSG_DESTORY, so queued frames do nothing.
		if (mHolder == null) {
			return;
		}
		try {
			// lockCanvas can return null while the surface is unavailable; the frame is then
			// skipped.
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				// A canvas that was locked is posted even when drawing throws, so the next frame
				// can lock the surface again. Any exception is then dropped.
				try {
					draw(canvas);
				} finally {
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		} catch (Exception e) {
		}
	}

	private final void continueAnimation() {
		if (isAnimationNotFinished()) {
			mIsPauseAnimation = false;
			// Posts at most one pending frame, so resuming while a frame is queued does not double
			// the frame rate. No delay is added, so frames follow each other as fast as the
			// handler works through them.
			if (!mHandler.hasMessages(MSG_NEXT_FRAME)) {
				mHandler.sendEmptyMessage(MSG_NEXT_FRAME);
			}
		}
	}

	private final void stopAnimation() {
		// The flag stops a frame that is already running from posting the next one, and
		// removeMessages drops the frame that is queued.
		mIsPauseAnimation = true;
		mHandler.removeMessages(MSG_NEXT_FRAME, null);
	}

	private boolean isAnimationNotFinished() {
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START_ANIMATION: // init surface holder
			mHolder = (SurfaceHolder) msg.obj;
			getCanvasAndDraw();
			continueAnimation();
			break;

		// Only the screen rect and the Follow world size change; the layer source window stays
		// 480x800.
		case MSG_CHANGE: // surface change
			mScrRect.right = msg.arg1;
			mScrRect.bottom = msg.arg2;

			if (Follow.FREE_FALL_ANIMATION.value)
				mFollow.setScreen(mScrRect.right / Follow.PIXELS_MAP_METER,
						mScrRect.bottom / Follow.PIXELS_MAP_METER);

			getCanvasAndDraw();
			break;
		case MSG_RESUME: // show
			continueAnimation();
			break;
		case MSG_PAUSE: // hide
			stopAnimation();
			break;
		case MSG_NEXT_FRAME: // draw one frame
			getCanvasAndDraw();
			if (!mIsPauseAnimation) {
				continueAnimation();
			}
			break;
		// One click goes to every enabled handler, so one tap can step the layers, spawn an item,
		// hit leaves and advance the slide at once.
		case MSG_CLICK: // surface click
			// here realize action, such as Fling , Tap etc.

			if (SCROLLLAYER_ANIMATION_ENABLE.value) {
				messageWithScrolllayerAni(msg);
			}

			/**
			 * 具体的Action(这个应该是对所有标准Action的一种封装)如下： 1 Tap 2 Fling
			 */

			if (TOUCH_GENERATE_ANIMATION_ENABLE.value) {
				messageWithTouchGenAni(msg);
			}

			if (Follow.FREE_FALL_ANIMATION.value) {
				if (Follow.FREE_FALL_ANIMATION_ITEM_CLICKABLE.value) {
					messageWithFreeFallAni(msg);
				}
			}

			if (SLIDE_ANIMATION_ENABLE.value) {
				messageWithSlideAni(msg);
			}

			break;
		// Clearing the holder makes any frame still queued return without drawing.
		case MSG_DESTORY: // surface destroyed
			stopAnimation();
			mHolder = null;
			break;
		default:
			break;
		}
	}

	private void messageWithSlideAni(Message msg) {
		if (msg.obj == null) {
			return;
		}

		String action = (String) msg.obj;
		if (action.equalsIgnoreCase(WP2DService.COMMAND_TAP)) {
			mSlideAni.onClick();
		}
	}

	/**
	 * drawFreeFall and messageWithFreeFallAni only handle items whose user object is a LeafItem,
	 * such as the one returned here.
	 */
	@Override
	public Object onItemCreated(Follow.FollowItem item) {
		return new LeafItem(item);
	}

	private boolean mIsPauseAnimation;
	private SurfaceHolder mHolder;
	private Random mRandom;

	/**
	 * Decodes a packaged resource, then, if the override flag is set, prefers a file of the given
	 * name under Config.SDCARD_DIR_NAME when that file decodes.
	 */
	private Bitmap loadBitmap(Context context, int resId,
			String outsideFileName, BitmapFactory.Options op) {
		Bitmap retval = BitmapFactory.decodeResource(context.getResources(),
				resId, op);
		if (Config.TRY_USE_RESOURCE_FROM_SDCARD) {
			Bitmap sdcardBitmap = BitmapFactory.decodeFile(
					Config.SDCARD_DIR_NAME + outsideFileName, op);
			if (sdcardBitmap != null) {
				retval = sdcardBitmap;
			}
		}
		return retval;
	}

	/**
	 * Loads an asset by name, then, if the override flag is set, prefers a decodable file of the
	 * same name under Config.SDCARD_DIR_NAME. It returns null when neither source decodes, and
	 * callers such as Layer and TouchGenerateItem then read its width.
	 */
	private Bitmap loadBitmap2(Context context, String outsideFileName,
			BitmapFactory.Options op) {
		AssetManager am = context.getAssets();
		Bitmap retval = null;
		try {
			InputStream is = am.open(outsideFileName);
			retval = BitmapFactory.decodeStream(is, null, op);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Config.TRY_USE_RESOURCE_FROM_SDCARD) {
			Bitmap sdcardBitmap = BitmapFactory.decodeFile(
					Config.SDCARD_DIR_NAME + outsideFileName, op);
			if (sdcardBitmap != null) {
				retval = sdcardBitmap;
			}
		}
		return retval;
	}

}
