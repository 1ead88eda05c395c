/*
 * Starts MainActivity under Robolectric against a local app API server and prints what the started
 * app shows, instead of asserting it. API_BASE is pointed at the server before the activity is
 * built, the page's end is reported by hand, and the report executor and main looper are drained
 * before splash, offline screen, dialog, registrations and topics are read.
 */
package com.pngv2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.push.ReportService;
import appapi.AppApiServer;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The README's start command (not a test): MainActivity under Robolectric, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        AppApiServer api = new AppApiServer(List.of("news"), List.of());
        // Set before buildActivity, because onCreate already queues a push registration.
        App.API_BASE = api.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = activity.binding.webView;
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        print("URL loaded", url);
        print("User agent", web.getSettings().getUserAgentString());
        print("Splash before the page finished", visibility(activity.binding.splash));
        // There is no web engine under Robolectric: the page's end is reported as the engine would.
        shadow.getWebViewClient().onPageFinished(web, url);
        // Returns once an empty task queued after the registrations has run; the sleep then gives
        // other background work time before the looper runs what was posted.
        ReportService.executor.submit(() -> { }).get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        print("Splash", visibility(activity.binding.splash));
        print("WebView", visibility(web));
        print("Offline screen", visibility(activity.binding.offlineLayout));
        // The permission dialog shows only when notifications are not allowed, so the null check
        // keeps the printout going.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("Dialog title", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
            print("Dialog message", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        print("Push registrations the API got", api.registrations);
        print("Topics subscribed", FirebaseMessaging.getInstance().topics);
        api.stop();
    }

    /**
     * Both GONE and INVISIBLE print as hidden.
     */
    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }

    private static void print(String what, Object value) {
        System.out.println(what + ": " + value);
    }
}
