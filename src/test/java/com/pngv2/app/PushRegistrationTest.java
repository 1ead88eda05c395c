/*
 * Checks how the app registers its push token with the app API and applies the topics the API
 * answers with. The first test follows the activity from start through two page loads and counts
 * the bodies the test API received. The others call ReportService directly to check topic
 * filtering, the order of unsubscribe and subscribe, that failed or malformed answers change no
 * topics, and that the debug toast appears only when App.DEBUG_TOAST is set.
 */
package com.pngv2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.push.ReportService;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushRegistrationTest extends AppTestBase {
    /**
     * Read once per test object; the assertions below rely on it being the same set the app
     * subscribes and unsubscribes on, and one test seeds it directly.
     */
    private final Set<String> topics = FirebaseMessaging.getInstance().topics;

    @Test
    public void tokenIsRegisteredAtStartAndWhenLoginChanges() throws Exception {
        MainActivity a = start();
        drainPush();
        JSONObject body = new JSONObject(api.registrations.get(0));
        assertEquals(FirebaseMessaging.getInstance().getToken(), body.getString("token"));
        assertEquals(2, body.getInt("version_code"));
        assertTrue(body.getBoolean("push_allowed"));
        // The API's topics are applied: the unsafe one is dropped.
        assertEquals(Set.of("news"), topics);
        WebView web = a.binding.webView;
        // A page that finishes with no session cookie leaves the login state as it was at start,
        // so no second registration goes out.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/");
        drainPush();
        assertEquals(1, api.registrations.size());
        // With the session cookie set, the next finished page sees a changed login state and sends
        // exactly one more registration, for two in all.
        CookieManager.getInstance().setCookie("https://portal.example", "pngv2_sess=abc123");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/home");
        drainPush();
        assertEquals(2, api.registrations.size());
    }

    @Test
    public void topicsAreFilteredAndUnsubscribedBeforeSubscribed() throws Exception {
        // Of the six names offered, the empty one, the one with a space and the 901-character one
        // are dropped; 900 characters and the punctuation in "a.b~c%-" pass, and order is kept.
        JSONArray offered = new JSONArray(List.of("ok_1", "", "has space", "x".repeat(901), "a.b~c%-", "y".repeat(900)));
        assertEquals(List.of("ok_1", "a.b~c%-", "y".repeat(900)), ReportService.INSTANCE.filterTopics(offered));
        assertEquals(List.of(), ReportService.INSTANCE.filterTopics(null));
        topics.add("stale");
        // "both" is in the subscribe and the unsubscribe list yet stays subscribed, which holds
        // only if the unsubscribes run first; "stale" goes and "fresh" joins.
        ReportService.INSTANCE.updateTopics(new JSONArray(List.of("both", "fresh")), new JSONArray(List.of("both", "stale")));
        assertEquals(Set.of("both", "fresh"), topics);
    }

    @Test
    public void rejectedFailedOrNonJsonAnswersApplyNothing() throws Exception {
        // Status and body for the handler's next reply; the loop overwrites both before each call,
        // so each registerDevice call has to finish its request before the next copy.
        String[] answer = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        App.API_BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Context context = RuntimeEnvironment.getApplication();
        String[][] answers = {
            {"200", "{\"success\":false,\"data\":{\"topics\":[\"a\"]}}"},
            {"500", "{\"success\":true,\"data\":{\"topics\":[\"b\"]}}"},
            {"200", "<html>topics</html>"},
        };
        // Each case carries topics yet must apply none: one reports success false, one has status
        // 500, and one is not JSON.
        for (String[] a : answers) {
            System.arraycopy(a, 0, answer, 0, 2);
            ReportService.registerDevice(context, "token", "UA", "test");
        }
        server.stop(0);
        assertTrue(topics.isEmpty());
    }

    @Test
    public void debugToastShowsOnlyWhenEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        ReportService.INSTANCE.showToast(context, "registered", "push");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        App.DEBUG_TOAST = true;
        ReportService.INSTANCE.showToast(context, "registered", "push");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("push: registered", ShadowToast.getTextOfLatestToast());
    }
}
