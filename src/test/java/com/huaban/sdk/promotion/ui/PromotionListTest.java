/*
 * Drives the promotion screen from a Robolectric-built CombineActivity preview: more() taps the
 * preview's bar, checks that PromotionList is the activity started, and builds it from that
 * intent. The local server answers the list path with listBody at listStatus, serves other paths
 * from files under stubs/promotion-server/sample, and records each request line. setUp resets the
 * PromotionContext singleton, starts the server, sets the proxy and installs SAKURA, so each test
 * begins with that package installed. Assertions read the StatService and MobclickAgent log tags,
 * the ShadowDownloadManager and the queue of started activities.
 */
package com.huaban.sdk.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.sdk.promotion.R;
import com.huaban.sdk.promotion.core.PromotionContext;
import com.sun.net.httpserver.HttpServer;
import com.widget.wp2d.Host;
import com.widget.wp2d.combine.CombineActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * "More" on the preview screen and the promotion list it opens, the rows' and the banner's
 * actions and what they report to the preview's listener, against a local promotion
 * server that the JVM's proxy setting puts in place of the code's host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PromotionListTest {
	/**
	 * Listener log lines carry this activity's name, including those for PromotionList's own
	 * resume and pause.
	 */
	static final String ACTIVITY = CombineActivity.class.getName();
	/**
	 * SAKURA is installed by setUp; WAVE is not installed at the start and is installed partway
	 * through one test.
	 */
	static final String WAVE = "com.example.promo.wave", SAKURA = "com.example.promo.sakura";
	static final String HOST = "http://api.promotion.example";
	/**
	 * The top app and the first row are the same WAVE version 21 with different pictures (heights
	 * 160 and 120); the second row is SAKURA version 13.
	 */
	static final String LIST = "{\"topApp\": " + app("100", "海浪时钟", "1.5M", "会动的海浪时钟", WAVE, 21, "top.png", 160, "wave.apk")
			+ ", \"apps\": [" + app("101", "海浪时钟", "1.5M", "会动的海浪时钟", WAVE, 21, "wave.png", 120, "wave.apk") + ", "
			+ app("102", "樱花桌面", "4.8M", "樱花飘落的桌面", SAKURA, 13, "sakura.png", 120, "sakura.apk") + "]}";
	final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * volatile because the server thread reads these fields while the test thread sets them before
	 * opening the list.
	 */
	volatile int listStatus = 200;
	volatile String listBody = LIST;
	HttpServer server;
	/**
	 * The preview that openPromotions opens; some tests destroy it to check what the listener
	 * still receives.
	 */
	ActivityController<CombineActivity> preview;

	/**
	 * Builds one app's JSON object by concatenation; nothing is escaped, so arguments must not
	 * contain quotes or backslashes.
	 */
	static String app(String pin, String name, String size, String desc, String pkg, int version, String picture,
			int height, String apk) {
		return "{\"pin_id\": \"" + pin + "\", \"appName\": \"" + name + "\", \"appSize\": \"" + size
				+ "\", \"description\": \"" + desc + "\", \"packageName\": \"" + pkg + "\", \"versionName\": \"1.0\", "
				+ "\"versionCode\": " + version + ", \"pictureUrl\": \"" + HOST + "/pictures/" + picture
				+ "\", \"pictureWidth\": 480, \"pictureHeight\": " + height + ", \"promotionUrl\": \"" + HOST + "/apk/"
				+ apk + "\"}";
	}

	@Before
	public void setUp() throws Exception {
		// Reset here as well as in tearDown, so an instance left by an earlier test class does not
		// carry over.
		resetPromotionContext();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
			// Only this exact path uses listBody and listStatus; for example, /pictures/top.png is
			// read from stubs/promotion-server/sample/pictures/top.png.
			boolean list = path.equals("/channel/promotion/list");
			byte[] body = list ? listBody.getBytes(StandardCharsets.UTF_8)
					: Files.readAllBytes(Paths.get("stubs/promotion-server/sample", path));
			exchange.sendResponseHeaders(list ? listStatus : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// SAKURA gets a launcher activity, so its row shows as installed, while WAVE's row offers
		// a download.
		install(SAKURA);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		resetPromotionContext();
	}

	/** The promotion SDK keeps its configuration, and the first Context, in a static: each test starts without one. */
	static void resetPromotionContext() throws Exception {
		// The field is looked up by name, so the test depends on PromotionContext's private static
		// being called _instance.
		Field instance = PromotionContext.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void moreShowsTheServersPromotionsWithTheirPictures() throws Exception {
		PromotionList list = openPromotions().get();
		// Pictures load asynchronously; waiting for them also waits for the rows they sit in.
		waitFor(() -> picturesShown(list));

		String request = requests.get(0);
		// Only the part before '?' is compared; the device parameters travel in the query string
		// of the POST.
		assertEquals("POST /channel/promotion/list", request.substring(0, request.indexOf('?')));
		// The sizes follow from the @Config qualifiers: 480x800 dp at mdpi gives 480x800 px and
		// densityDpi 160.
		Map<String, String> device = Map.of("screenWidth", "480", "screenHeight", "800", "densityDpi", "160",
				"sdkVerCode", "35", "packageName", "com.widget.wp2d.dongmanshaonvdtbz29", "versionCode", "1",
				"channel", "promotion_sdk");
		assertTrue(request, query(request).entrySet().containsAll(device.entrySet()));
		// Each string is name|size|description|button text; the two rows' buttons differ because
		// setUp installed only SAKURA.
		assertEquals(Arrays.asList("海浪时钟|大小: 1.5M|描述: 会动的海浪时钟|下载", "樱花桌面|大小: 4.8M|描述: 樱花飘落的桌面|启动"),
				rows(list));
		assertTrue(requests.toString(), requests.containsAll(
				Arrays.asList("GET /pictures/top.png", "GET /pictures/wave.png", "GET /pictures/sakura.png")));

		list.findViewById(R.id.back_layout).performClick();
		assertTrue(list.isFinishing());
	}

	/** The error answer carries the list as its body: none of it may show. */
	@Test
	public void serverErrorLeavesTheListEmpty() throws Exception {
		listStatus = 500;
		PromotionList list = openPromotions().get();
		// After the request arrives, 20 more passes of 50 ms give any posted result time to appear
		// before the test asserts that none did.
		waitFor(() -> !requests.isEmpty());
		for (int i = 0; i < 20; i++) {
			idle(50);
		}
		assertEquals(Collections.emptyList(), rows(list));
		assertNull(((ImageView) list.findViewById(R.id.top_promotion)).getDrawable());
		// The error leaves the screen open.
		assertFalse(list.isFinishing());
	}

	@Test
	public void aListWithoutATopAppShowsItsRowsWithNoBanner() throws Exception {
		listBody = "{\"apps\": [" + app("102", "樱花桌面", "4.8M", "樱花飘落的桌面", SAKURA, 13, "sakura.png", 120, "sakura.apk") + "]}";
		PromotionList list = openPromotions().get();
		// Waiting for the single row shows that the list was handled before the banner is checked
		// for no picture.
		waitFor(() -> rows(list).size() == 1);
		assertNull(((ImageView) list.findViewById(R.id.top_promotion)).getDrawable());
	}

	@Test
	public void rowsAndBannerDownloadInstallAndLaunchAndReportEachAction() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		PromotionList list = openPromotions().get();
		waitFor(() -> rows(list).size() == 2);

		// not installed: the download is enqueued and the button greys
		button(list, 0).performClick();
		// This is the shadow of the same system service that AppDownloader enqueues into.
		ShadowDownloadManager downloads = shadowOf((DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals(Uri.parse(HOST + "/apk/wave.apk"), shadowOf(request).getUri());
		String apk = shadowOf(request).getDestination().getPath();
		// The file name is the app key plus ".apk": WAVE + "_" + 21, which is the value
		// AppHelper.getAppkey builds.
		assertTrue(apk, apk.endsWith("/Download/" + WAVE + "_21.apk"));
		assertFalse(button(list, 0).isClickable());
		assertEquals(Color.GRAY, button(list, 0).getCurrentTextColor());

		// downloaded: the installer gets the APK and the button offers to install it, which hands it over again
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		// idle(0) runs the main-looper tasks that are already pending, so the broadcast receivers
		// have run before the asserts.
		idle(0);
		assertInstaller(apk, shadowOf(application).getNextStartedActivity());
		assertEquals("安装", button(list, 0).getText());
		button(list, 0).performClick();
		// A second installer intent for the same APK, started this time by the button rather than
		// by the completion broadcast.
		assertInstaller(apk, shadowOf(application).getNextStartedActivity());

		// installed: start launches it
		button(list, 1).performClick();
		assertEquals(launcher(SAKURA), shadowOf(application).getNextStartedActivity().getComponent());

		// the system installs the download: its row and the banner start it
		install(WAVE);
		// The shadow install sends no broadcast of its own, so the test sends ACTION_PACKAGE_ADDED
		// with a package: URI as the system would.
		application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + WAVE)));
		idle(0);
		assertEquals("启动", button(list, 0).getText());
		// The banner is the top app, WAVE, which is now installed, so tapping it launches the app.
		list.findViewById(R.id.top_promotion).performClick();
		assertEquals(launcher(WAVE), shadowOf(application).getNextStartedActivity().getComponent());

		// each action reached the preview's listener
		assertEquals(Arrays.asList("onEvent download packageName:" + WAVE + ",versionCode:21 1",
				"onEvent install packageName:" + WAVE + ",versionCode:21 1",
				"onEvent launch packageName:" + SAKURA + ",versionCode:13 1",
				"onEvent launch packageName:" + WAVE + ",versionCode:21 1"), events("StatService"));
		// The same four events in the same order, logged under MobclickAgent with the parameters
		// as map text.
		assertEquals(Arrays.asList("onEvent download {packageName=" + WAVE + ", versionCode=21}",
				"onEvent install {packageName=" + WAVE + ", versionCode=21}",
				"onEvent launch {packageName=" + SAKURA + ", versionCode=13}",
				"onEvent launch {packageName=" + WAVE + ", versionCode=21}"), events("MobclickAgent"));
		// Two installer hand-offs happened above, and two toasts were shown; only the latest one's
		// prefix is checked.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调用了系统安装器"));

		// the system removes it: its row offers the download again, which stays under way when the list redraws
		application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + WAVE)));
		idle(0);
		// The removal broadcast sets the row back to offering a download.
		assertEquals("下载", button(list, 0).getText());
		button(list, 0).performClick();
		((ListView) list.findViewById(R.id.promotion_list)).invalidateViews();
		idle(0);
		// invalidateViews rebinds the row views, so the row must take its under-way download state
		// from the data, not from the old view.
		assertFalse(button(list, 0).isClickable());
	}

	@Test
	public void promotionScreenResumeAndPauseReachThePreviewsListenerWhileItLives() throws Exception {
		ActivityController<PromotionList> list = openPromotions();
		list.pause();
		// more() cleared the log first, so only the list's resume and pause appear, both under the
		// preview's name.
		assertEquals(Arrays.asList("onResume " + ACTIVITY, "onPause " + ACTIVITY), logged("StatService"));
		assertEquals(Arrays.asList("onResume " + ACTIVITY, "onPause " + ACTIVITY), logged("MobclickAgent"));

		preview.destroy();
		ShadowLog.clear();
		list.resume();
		// With the preview destroyed, the list's resume reaches no listener.
		assertEquals(Collections.emptyList(), logged("StatService"));
	}

	@Test
	public void aSecondPreviewComingAndGoingLeavesTheFirstPreviewsListener() throws Exception {
		preview = Host.open(CombineActivity.class);
		ActivityController<CombineActivity> second = Host.open(CombineActivity.class);
		Host.hide(second);
		second.destroy();
		// more() uses the field preview, the first one; its pause still being logged shows that
		// destroying the second preview left the first preview's listener in place.
		more().pause();
		assertEquals(Arrays.asList("onResume " + ACTIVITY, "onPause " + ACTIVITY), logged("StatService"));
	}

	/**
	 * Opens the preview as the launcher does, taps "More" and opens what that starts, the preview
	 * going to the background meanwhile; the log then holds only what came after.
	 */
	ActivityController<PromotionList> openPromotions() throws Exception {
		preview = Host.open(CombineActivity.class);
		return more();
	}

	ActivityController<PromotionList> more() throws Exception {
		// Child 1 of the preview's content root is the bar that holds "More".
		ViewGroup content = (ViewGroup) ((ViewGroup) preview.get().findViewById(android.R.id.content)).getChildAt(0);
		View bar = content.getChildAt(1);
		long now = SystemClock.uptimeMillis();
		// The tap at x 400 of the 480 px width and y 25 is sent as a down then an up, so the bar
		// sees a complete click.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 25, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 25, 0));
		// Frames are run so the click handler executes and starts the next activity.
		Host.runFrames(5);
		Intent more = shadowOf(preview.get()).getNextStartedActivity();
		assertEquals(new ComponentName(preview.get(), PromotionList.class), more.getComponent());
		// The preview goes to the background before the list is built, as it does on a real
		// launch.
		Host.hide(preview);
		ShadowLog.clear();
		// setup() takes the list through create, start and resume.
		return Robolectric.buildActivity(PromotionList.class, more).setup();
	}

	/** The network work runs on its own thread and posts to the main looper: run the looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 200 passes of 50 ms, then the assert reports the timeout instead of the
		// test hanging.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Real sleep lets the server and network threads advance; idleFor advances only the
		// looper's clock.
		Thread.sleep(millis);
	}

	/** As the system installs a package: with a launcher activity. */
	static void install(String packageName) throws Exception {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// The MAIN/LAUNCHER filter is what getLaunchIntentForPackage looks for, so
		// AppHelper.launchApp finds a target.
		packages.installPackage(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addActivityIfNotPresent(launcher(packageName));
		packages.addIntentFilterForActivity(launcher(packageName), filter);
	}

	static ComponentName launcher(String packageName) {
		return new ComponentName(packageName, packageName + ".Main");
	}

	static void assertInstaller(String apk, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// Only the path is compared, because the intent's data is a file URI of the downloaded
		// APK.
		assertEquals(apk, intent.getData().getPath());
	}

	static boolean picturesShown(PromotionList list) {
		ListView rows = (ListView) list.findViewById(R.id.promotion_list);
		// Requires at least one row below the headers, so an empty list never counts as shown.
		boolean shown = ((ImageView) list.findViewById(R.id.top_promotion)).getDrawable() != null
				&& rows.getChildCount() > rows.getHeaderViewsCount();
		for (int i = rows.getHeaderViewsCount(); i < rows.getChildCount(); i++) {
			shown &= ((ImageView) rows.getChildAt(i).findViewById(R.id.promotion_pic)).getDrawable() != null;
		}
		return shown;
	}

	/** Each row as shown: name, size, description and button text. */
	static List<String> rows(PromotionList list) {
		ListView rows = (ListView) list.findViewById(R.id.promotion_list);
		List<String> shown = new ArrayList<String>();
		// Header views are skipped, and only rows with a view on screen are read.
		for (int i = rows.getHeaderViewsCount(); i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			shown.add(text(row, R.id.promotion_appname) + "|" + text(row, R.id.promotion_appsize) + "|"
					+ text(row, R.id.promotion_desc) + "|" + text(row, R.id.promotion_btn));
		}
		return shown;
	}

	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	static Button button(PromotionList list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.promotion_list);
		// The row index is offset by the header count, so row 0 is the first app.
		return (Button) rows.getChildAt(rows.getHeaderViewsCount() + row).findViewById(R.id.promotion_btn);
	}

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static List<String> events(String tag) {
		List<String> events = new ArrayList<String>();
		for (String message : logged(tag)) {
			if (message.startsWith("onEvent")) {
				events.add(message);
			}
		}
		return events;
	}

	static Map<String, String> query(String request) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
			String[] parts = pair.split("=", 2);
			// A pair without '=' maps to "", and keys are decoded like values.
			query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
		}
		return query;
	}
}
