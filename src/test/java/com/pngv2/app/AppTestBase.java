package com.pngv2.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import androidx.core.content.FileProvider;

import app.push.ReportService;
import app.push.UpdateManager;
import appapi.AppApiServer;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app API stand-in, points the app at it, and starts MainActivity as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppApiServer api;
    protected MainActivity activity;

    @Before
    public void startApi() throws Exception {
        // A new API server per test; API_BASE must follow it, since its URL changes between tests.
        api = new AppApiServer(List.of("news", "bad topic!"), List.of("old"));
        App.API_BASE = api.url();
        App.DEBUG_TOAST = false;
        // Static state outlives a test; reset so one test's check time does not carry into the
        // next.
        UpdateManager.lastCheckTime = 0;
        // The FirebaseMessaging instance outlives each test, so its topics are cleared here.
        FirebaseMessaging.getInstance().topics.clear();
        // A session cookie left from another test would change the login state seen at start.
        CookieManager.getInstance().removeAllCookies(null);
        // FileProvider keeps its roots across tests, but each test has its own folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopApi() throws Exception {
        // Waits for queued registrations before the server stops, so none reaches a stopped
        // server.
        ReportService.executor.submit(() -> { }).get();
        api.stop();
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the queued push registrations, then runs what they posted. */
    protected static void drainPush() throws Exception {
        ReportService.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
