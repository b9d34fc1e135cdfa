/*
 * Checks one category-section request end to end. A local HttpServer records each request line and
 * answers with fixed JSON. The test builds a PromotionClient only to obtain the BusinessServerImpl
 * from PromotionContext, and lets DefaultBusinessServerSetup register its requests on it. It then
 * starts a signal transaction and pumps the main looper until the reactor records either a
 * response or a failure code. tearDown undoes the JVM-wide proxy, the server and the
 * PromotionContext singleton, so later tests start clean.
 */
package com.huaban.bizhi.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huaban.bizhi.api.bean.SearchResponse;
import com.huaban.bizhi.api.bean.SectionRequest;
import com.huaban.sdk.promotion.core.PromotionClient;
import com.huaban.sdk.promotion.core.PromotionContext;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.jocean.rosa.api.BusinessServerAgent;
import org.jocean.rosa.api.TransactionPolicy;
import org.jocean.rosa.impl.BusinessServerImpl;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bizhi API client: the requests DefaultBusinessServerSetup registers go to their paths
 * under the prefix, and their responses are read from the JSON keys. The JVM's proxy setting puts
 * a local server in place of the prefix's host.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultBusinessServerSetupTest {
	/**
	 * Created inside the test; tearDown stops it.
	 */
	HttpServer server;

	@After
	public void tearDown() throws Exception {
		// The proxy properties are JVM-wide, so they are cleared before a later test could route
		// requests to this stopped port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		// PromotionContext keeps its instance in the static _instance; setting it to null makes
		// the next PromotionClient build a new configuration instead of reusing this test's.
		Field instance = PromotionContext.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void categorySectionGoesToItsPathWithItsQueryAndReadsTheResponse() throws Exception {
		final List<String> requests = new CopyOnWriteArrayList<String>();
		// Port 0 lets the OS pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Records "METHOD /path?rawQuery", with the query still URL-encoded; the assertions
			// below split and decode it.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?"
					+ exchange.getRequestURI().getRawQuery());
			byte[] body = ("{\"succeed\": true, \"pinsTotalCount\": 1, \"target\": 2, \"pins\": [{\"pin_id\": \"p7\", "
					+ "\"thumbUrl\": \"http://api.bizhi.example/t/p7.jpg\", \"likeCount\": 5}]}").getBytes(StandardCharsets.UTF_8);
			// The exact body length is sent in advance, so the client reads a fixed-length
			// response.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port has to come from the running server because it was bound to 0.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		// the app's own wiring builds a BusinessServerImpl; the setup registers the bizhi requests on it
		new PromotionClient(RuntimeEnvironment.getApplication());
		// _businessAgent is read directly from the configuration that the PromotionClient above
		// has just created.
		BusinessServerImpl business = (BusinessServerImpl) PromotionContext.getInstance().getConfiguration()._businessAgent;
		// The host api.bizhi.example is reached only through the proxy properties, so every
		// request lands on the local server.
		new DefaultBusinessServerSetup().config("http://api.bizhi.example/api/", business);

		// Holds a SearchResponse on success or the Integer failure reason; null means no answer
		// yet, and that keeps the wait loop running.
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		// maxRetryCount(0) returns a failure at once instead of retrying; the 10000 ms timeout
		// fits within the wait loop's 200 passes of 50 ms.
		business.createSignalTransaction().start(
				new SectionRequest().setTag("category").setCategoryId("7").setSession("s1").setMax("m9").setSince("s3")
						.setLimit(20),
				null, SearchResponse.class, new BusinessServerAgent.SignalReactor<Object, SearchResponse>() {

					@Override
					public void onResponseReceived(Object ctx, SearchResponse response) throws Exception {
						answer.set(response);
					}

					@Override
					public void onTransactionFailure(Object ctx, int failureReason) throws Exception {
						answer.set(failureReason);
					}
				}, new TransactionPolicy().maxRetryCount(0).timeoutFromActived(10000));
		// Each pass runs 50 ms of main-looper time, so results posted from the network thread are
		// delivered, then sleeps 50 ms of real time so the server thread can make progress.
		for (int i = 0; i < 200 && answer.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}

		// Only the first recorded request is checked; if none arrived, get(0) throws and the test
		// fails.
		String request = requests.get(0);
		// Takes the text between the method's space and the '?': the prefix's /api/ path followed
		// by rose/category/7.
		assertEquals("/api/rose/category/7", request.substring(request.indexOf(' ') + 1, request.indexOf('?')));
		Map<String, String> query = new HashMap<String, String>();
		// Each pair is split on its first '=' only, so a value that contains '=' stays whole;
		// values are decoded as UTF-8.
		for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], URLDecoder.decode(parts[1], "UTF-8"));
		}
		// containsAll lets the request carry parameters beyond these four; the map's text becomes
		// the failure message.
		assertTrue(query.toString(),
				query.entrySet().containsAll(Map.of("session", "s1", "max", "m9", "since", "s3", "limit", "20").entrySet()));

		// On failure the reference holds an Integer, and the message prints it so the reason is
		// visible.
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof SearchResponse);
		SearchResponse response = (SearchResponse) answer.get();
		assertTrue(response.getSucceed());
		assertEquals(Integer.valueOf(1), response.getPinsTotalCount());
		assertEquals(Integer.valueOf(2), response.getTarget());
		// The JSON key pin_id is read back through getPinid, giving "p7".
		assertEquals("p7", response.getPins()[0].getPinid());
		assertEquals("http://api.bizhi.example/t/p7.jpg", response.getPins()[0].getThumbUrl());
		assertEquals(5, response.getPins()[0].getLikeCount());
	}
}
