package com.widget.wp2d.combine;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.widget.wp2d.BitmapSurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The live wallpaper as its host runs it: CombineWP2DService's engine on a 480x800 bitmap surface,
 * touched with MotionEvents, seen through the pixels of the placeholder assets. Settings other than
 * the asset's come from /sdcard/widget/properties.config, the app's own override.
 *
 * The Scroller follows Robolectric's clock (advanced a frame per task here); the app's
 * System.currentTimeMillis() is real time, so timed parts get short times and short sleeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp-mdpi")
public class CombineSceneTest {
	static final int NAVY = 0x203050, GREEN = 0x30A050, ORANGE = 0xE08020, PURPLE = 0x603080, RED = 0xE03030,
			YELLOW = 0xE0D020, CYAN = 0x20C0D0, MAGENTA = 0xD040A0, WHITE = 0xF0F0F0;
	static final File DIR = new File(Config.SDCARD_DIR_NAME);
	static final boolean SDCARD_EXISTED = DIR.getParentFile().exists();
	/** Every part of the scene off; a test adds back the part it looks at. */
	static final String ALL_OFF = "scrolllayer_animation.enable=false\ntouch_generate_animation.enable=false\n"
			+ "fixed_position_rotate_animate.enable=false\nloop_translation_animation.enable=false\n"
			+ "free_fall_animation.enable=false\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	WallpaperService.Engine engine;
	BitmapSurfaceHolder surface = new BitmapSurfaceHolder(480, 800);

	/** Removes the override, with the empty files Robolectric's decodeFile leaves for each image it missed there. */
	@After
	public void removeOverride() {
		for (File file : DIR.exists() ? DIR.listFiles() : new File[0]) {
			file.delete();
		}
		DIR.delete();
		if (!SDCARD_EXISTED) {
			DIR.getParentFile().delete();
		}
	}

	@Test
	public void framesRunWhileShownAndStopWhenHiddenOrTheSurfaceGoes() {
		start();
		int shown = surface.posted;
		run(10);
		assertEquals(shown + 10, surface.posted);
		assertTrue(is(at(10, 10), NAVY));

		engine.onVisibilityChanged(false);
		run(5);
		int hidden = surface.posted;
		run(10);
		assertEquals(hidden, surface.posted);

		engine.onVisibilityChanged(true);
		run(10);
		assertTrue(surface.posted >= hidden + 9);

		engine.onSurfaceDestroyed(surface);
		run(5);
		int gone = surface.posted;
		run(10);
		assertEquals(gone, surface.posted);
	}

	@Test
	public void tapsAndFlingShiftEachLayerByItsSpeedUpToMaxOffsetStep() throws Exception {
		override(ALL_OFF + "scrolllayer_animation.enable=true\nscrolllayer_animatoin.max_offset_step=1\n");
		start();
		// layer 1's rect (green) and layer 2's (orange), seen through the centred window
		assertEquals("100..299 300..399", layers());
		tap(400, 100); // right half: one step on, 180 px for layer 1, 350 px for layer 2
		run(40); // the 500 ms step
		assertEquals("0..119 0..49", layers());
		tap(400, 100); // past max_offset_step 1: dropped
		run(40);
		assertEquals("0..119 0..49", layers());
		fling(40, 440); // rightwards: one step back
		assertEquals("100..299 300..399", layers());
		tap(50, 100); // left half: one step back again
		run(40);
		assertEquals("280..479 -", layers());
	}

	@Test
	public void tapDrawsTheTouchItemAtTheTapPointUntilItsHoldTimeEnds() throws Exception {
		override(ALL_OFF + "touch_generate_animation.enable=true\n"
				+ "touch_generate_animation.touch_generate_item_hold_millseconds=300\n");
		start();
		assertNull(box(RED));
		tap(100, 200);
		int[] item = box(RED);
		// the tap point is the corner of the item's (turned, scaled) box
		assertEquals(100, item[0], 4);
		assertEquals(200, item[1], 4);
		Thread.sleep(350);
		run(2);
		assertNull(box(RED));
	}

	@Test
	public void leavesFallAndATappedLeafShowsItsSpotUntilItsFadeEndsThenGoes() throws Exception {
		// one leaf at a time, starting at rest; a new one may come every 200 ms once there is room
		override(ALL_OFF + "free_fall_animation.enable=true\nfree_fall_animation.item_clickable=true\n"
				+ "free_fall_animation.free_fall_animation_item_string_define="
				+ "followingitem.png, 100, followingitem_spot.png, 1000\n"
				+ "free_fall_animation.generate_peer_counte=1\nfree_fall_animation.total_max=1\n"
				+ "free_fall_animation.generate_interval=200\nfree_fall_animation.init_speed.snow_random_velocity_y_max=0\n"
				+ "free_fall_animation.item_scale_factor_min=1\nfree_fall_animation.item_scale_factor_max=1\n");
		start();
		int[] leaf = box(MAGENTA);
		run(20);
		int[] fallen = box(MAGENTA);
		assertTrue(fallen[1] + fallen[3] > leaf[1] + leaf[3] + 40);

		tap((fallen[0] + fallen[2]) / 2, (fallen[1] + fallen[3]) / 2);
		assertNull(box(MAGENTA));
		assertNotNull(box(WHITE));

		Thread.sleep(1200); // past the spot's fade: the leaf leaves the world, so a new one comes
		run(3);
		assertNull(box(WHITE));
		assertNotNull(box(MAGENTA));
	}

	@Test
	public void leavesTurnAtTheirSetDegreesASecondAreDrawnAtTheirAngleAndGoOncePastTheEdge() throws Exception {
		// 20 square leaves turning at most 90 degrees a second
		override(ALL_OFF + "free_fall_animation.enable=true\nfree_fall_animation.free_fall_animation_item_string_define="
				+ "followingitem.png, 100, followingitem_spot.png, 1000\nfree_fall_animation.generate_peer_counte=20\n"
				+ "free_fall_animation.total_max=20\nfree_fall_animation.item_width=60\nfree_fall_animation.item_height=60\n"
				+ "free_fall_animation.item_scale_factor_min=1\nfree_fall_animation.item_scale_factor_max=1\n"
				+ "free_fall_animation.snow_angular_velocity_max=90\n");
		start();
		Field renderer = engine.getClass().getDeclaredField("mRender");
		renderer.setAccessible(true);
		Field follow = Combine.class.getDeclaredField("mFollow");
		follow.setAccessible(true);
		World world = ((Follow) follow.get(renderer.get(engine))).getWorld();
		assertEquals(20, world.getBodyCount());
		for (Body body = world.getBodyList(); body != null; body = body.getNext()) {
			assertTrue(Math.abs(body.getAngularVelocity()) <= Math.PI / 2 + 1e-4);
			// each at the centre, turned by an eighth of a turn
			body.setTransform(new Vec2(2.4f, 4f), (float) (Math.PI / 4));
		}
		// one a metre past the right edge, beyond its 60 px margin
		Body past = world.getBodyList();
		past.setTransform(new Vec2(5.8f, 4f), 0);
		run(1);
		int[] leaf = box(MAGENTA);
		assertEquals(85, leaf[2] - leaf[0], 3); // 60 px * sqrt(2)
		for (Body body = world.getBodyList(); body != null; body = body.getNext()) {
			assertTrue(body != past);
		}
	}

	@Test
	public void aFrameThatFailsWhileDrawingIsPostedAndFramesGoOn() throws Exception {
		// a leaf whose image is missing: drawing it throws, frame after frame
		override(ALL_OFF + "free_fall_animation.enable=true\nfree_fall_animation.free_fall_animation_item_string_define="
				+ "missing.png, 100, followingitem_spot.png, 1000\n");
		start();
		int posted = surface.posted;
		run(10);
		assertEquals(posted + 10, surface.posted);
		assertTrue(is(at(10, 10), PURPLE));
	}

	@Test
	public void leavesArePickedByTheirPercentagesAndOneOfZeroPercentNever() throws Exception {
		// 1000 small leaves over the screen; the red ones have 0 %, magenta and yellow 50 % each
		override(ALL_OFF + "free_fall_animation.enable=true\nfree_fall_animation.free_fall_animation_item_string_define="
				+ "touch_generate_item.png, 0, followingitem_spot.png, 1000; followingitem.png, 50, followingitem_spot.png, 1000;"
				+ "touch_generate_item.png, 0, followingitem_spot.png, 1000; fixed_pos_rotate.png, 50, followingitem_spot.png, 1000\n"
				+ "free_fall_animation.generate_peer_counte=1000\nfree_fall_animation.item_width=8\n"
				+ "free_fall_animation.item_height=8\nfree_fall_animation.generate_left_percent=0\n"
				+ "free_fall_animation.generate_right_percent=1\nfree_fall_animation.generate_top_percent=1\n"
				+ "free_fall_animation.generate_bottom_percent=0\n");
		start();
		assertNull(box(RED));
		assertNotNull(box(MAGENTA));
		assertNotNull(box(YELLOW));
	}

	@Test
	public void fixedItemsTurnInPlace() throws Exception {
		override(ALL_OFF + "fixed_position_rotate_animate.enable=true\n"
				+ "fixed_position_rotate_animate.items_define=200, 40, 0.5, 0.5, 180, fixed_pos_rotate.png\n");
		start();
		int[] before = pixels();
		int[] bar = box(YELLOW);
		Thread.sleep(250);
		run(1);
		int[] after = pixels();
		int[] turned = box(YELLOW);
		int changed = 0;
		for (int i = 0; i < before.length; i++) {
			changed += before[i] != after[i] ? 1 : 0;
		}
		assertTrue(changed > 2000);
		assertEquals(bar[0] + bar[2], turned[0] + turned[2], 4);
		assertEquals(bar[1] + bar[3], turned[1] + turned[3], 4);
	}

	@Test
	public void loopItemsMoveFromKeyframeToKeyframe() throws Exception {
		// from 25 % to 75 % of the width, half way up, at twice its size, in 2000 ms
		override(ALL_OFF + "loop_translation_animation.enable=true\nloop_translation_animation.loop_translation_define="
				+ "loop_translate_animation_item.png; 0.25, 0.5, 2.0, 1.0, 2000; 0.75, 0.5, 2.0, 1.0, 2000\n");
		start();
		int[] item = box(CYAN);
		Thread.sleep(300);
		run(1);
		int[] moved = box(CYAN);
		assertEquals(400, (item[1] + item[3]) / 2, 2);
		assertEquals(400, (moved[1] + moved[3]) / 2, 2);
		int x = (item[0] + item[2]) / 2;
		assertTrue(x >= 118 && x < 240);
		assertTrue((moved[0] + moved[2]) / 2 > x + 20);
	}

	@Test
	public void tapCrossFadesToTheNextSlide() throws Exception {
		override(ALL_OFF + "slide_animation.enable=true\n"
				+ "slide_animation.slide_items_define=layer0.png, 1000; fixed_pos_rotate.png, 1000\n");
		start();
		assertTrue(is(at(240, 400), NAVY));
		tap(240, 400);
		Thread.sleep(400);
		run(1);
		assertFalse(is(at(240, 400), NAVY));
		assertFalse(is(at(240, 400), YELLOW));
		Thread.sleep(700);
		run(2);
		assertTrue(is(at(240, 400), YELLOW));
	}

	@Test
	public void plainBackgroundFillsTheScreenWhenScrollLayersAreOff() throws Exception {
		override(ALL_OFF);
		start();
		for (int pixel : pixels()) {
			assertTrue(is(pixel, PURPLE));
		}
	}

	@Test
	public void configComesFromTheAssetUnlessTheSdcardReplacesItOrAnImage() throws Exception {
		start(); // the asset's "scrolllayer_animation.enable=true # parallax ..." reads as true
		assertTrue(is(at(10, 10), NAVY));
		engine.onSurfaceDestroyed(surface);

		override(ALL_OFF);
		Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(new File(DIR, "normal_background.png"))) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		surface = new BitmapSurfaceHolder(480, 800);
		start();
		assertTrue(is(at(10, 10), Color.GREEN));
		engine.onSurfaceDestroyed(surface);

		// a value read as UTF-8 and trimmed: the slide show over the asset's background, its one slide that image
		override(ALL_OFF + "slide_animation.enable=true \nslide_animation.slide_items_define=绿.png, 1000\n");
		new File(DIR, "normal_background.png").renameTo(new File(DIR, "绿.png"));
		surface = new BitmapSurfaceHolder(480, 800);
		start();
		assertTrue(is(at(10, 10), Color.GREEN));
	}

	@Test
	public void anItemDefineWithTooFewFieldsStopsWithFormatError() throws Exception {
		override("fixed_position_rotate_animate.items_define=50, 50, 0.3, 0.3, 10\n");
		assertEquals("format error", assertThrows(RuntimeException.class, this::start).getMessage());
	}

	@Test
	public void writeConfigWritesEveryKeyWithItsDefault() throws Exception {
		override("free_fall_animation.total_max=3\n");
		Context context = RuntimeEnvironment.getApplication();
		Combine.config(context); // registers every item; total_max now 3, its default 15
		File out = tmp.newFile();
		PropertiesHelp.writeConfig(out.getPath());
		Properties written = load(new FileInputStream(out));
		Properties asset = load(context.getAssets().open(PropertiesHelp.CONFIG_FILE));
		assertEquals(asset.keySet(), written.keySet());
		for (String key : asset.stringPropertyNames()) {
			assertEquals(key, asset.getProperty(key).replaceAll(PropertiesHelp.STRIPT_COMMENT, "").trim(),
					written.getProperty(key).trim());
		}
	}

	void start() {
		engine = Robolectric.setupService(CombineWP2DService.class).onCreateEngine();
		engine.onCreate(surface);
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		run(3);
	}

	/** The frame loop re-posts itself at once: one task at a time, the clock a frame on for each. */
	static void run(int tasks) {
		for (int i = 0; i < tasks; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(5); // the frame already queued, Down, Tap, Up, then one frame
	}

	void fling(int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
		run(40);
	}

	static void override(String settings) throws Exception {
		DIR.mkdirs();
		Files.write(new File(DIR, PropertiesHelp.CONFIG_FILE).toPath(), settings.getBytes(UTF_8));
	}

	static Properties load(InputStream in) throws Exception {
		Properties p = new Properties();
		try (InputStream is = in) {
			p.load(is);
		}
		return p;
	}

	int at(int x, int y) {
		return surface.bitmap.getPixel(x, y);
	}

	int[] pixels() {
		int[] pixels = new int[480 * 800];
		surface.bitmap.getPixels(pixels, 0, 480, 0, 0, 480, 800);
		return pixels;
	}

	/** {left, top, right, bottom} of the pixels of that colour, or null if none. */
	int[] box(int rgb) {
		int[] pixels = pixels(), box = null;
		for (int i = 0; i < pixels.length; i++) {
			if (is(pixels[i], rgb)) {
				int x = i % 480, y = i / 480;
				if (box == null) {
					box = new int[] {x, y, x, y};
				}
				box[0] = Math.min(box[0], x);
				box[2] = Math.max(box[2], x);
				box[3] = y;
			}
		}
		return box;
	}

	/** The x extent of layer 1's green rect and of layer 2's orange rect. */
	String layers() {
		int[] green = box(GREEN), orange = box(ORANGE);
		return (green == null ? "-" : green[0] + ".." + green[2]) + " "
				+ (orange == null ? "-" : orange[0] + ".." + orange[2]);
	}

	static boolean is(int pixel, int rgb) {
		return Color.alpha(pixel) == 255 && Math.abs(Color.red(pixel) - Color.red(rgb)) <= 24
				&& Math.abs(Color.green(pixel) - Color.green(rgb)) <= 24
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) <= 24;
	}
}
