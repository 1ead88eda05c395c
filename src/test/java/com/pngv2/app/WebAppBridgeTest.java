/*
 * Exercises the object the activity exposes to page scripts as jsBridge, after a simulated load of
 * a chosen page. It checks that the bridge acts only on portal pages, then its info JSON, opening
 * external links, sharing, saving data URLs, and the notification permission path with its denial
 * dialog. Most bridge calls take effect only once the main looper runs, so tests idle it before
 * checking started activities.
 */
package com.pngv2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.push.WebAppBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebAppBridgeTest extends AppTestBase {
    private WebAppBridge bridgeOn(String pageUrl) {
        MainActivity a = start();
        WebView web = a.binding.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both start and finish are reported, so the bridge has judged the page by this URL before
        // the test calls it.
        client.onPageStarted(web, pageUrl, null);
        client.onPageFinished(web, pageUrl);
        return a.jsBridge;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeIgnoresCallsOffThePortal() throws Exception {
        WebAppBridge bridge = bridgeOn("https://ads.example/landing");
        // On another host the bridge is off: info answers "{}", and the other calls start nothing
        // and request no permission.
        assertFalse(bridge.enabled);
        assertEquals("{}", bridge.info());
        bridge.openExternal("https://maps.example/");
        bridge.share("hello");
        bridge.requestPush();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.notificationRequested);
    }

    @Test
    public void bridgeInfoOpenExternalAndShareOnPortalPages() throws Exception {
        WebAppBridge bridge = bridgeOn("https://portal.example/account");
        JSONObject info = new JSONObject(bridge.info());
        assertEquals(2, info.getInt("versionCode"));
        assertEquals("1.0.1", info.getString("versionName"));
        assertTrue(info.getBoolean("push"));
        // Surrounding spaces are trimmed before the link is parsed and opened.
        bridge.openExternal("  https://maps.example/place  ");
        idle();
        assertEquals(Uri.parse("https://maps.example/place"), shadowOf(activity).getNextStartedActivity().getData());
        // The text is trimmed and joined to the link with a newline, then wrapped in a chooser
        // titled "Share via".
        bridge.share(" Look ", "https://portal.example/p/1");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look\nhttps://portal.example/p/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveDataUrlWritesFileOrReportsFailure() throws Exception {
        WebAppBridge bridge = bridgeOn("https://portal.example/");
        bridge.saveDataUrl("data:application/pdf;base64,JVBERi0xLjQ=", "invoice.pdf");
        // Saving finishes later, so the success toast is polled for; the two failures below report
        // at once, without waiting.
        await(() -> "File saved to Downloads/PngApp".equals(ShadowToast.getTextOfLatestToast()));
        bridge.saveDataUrl("https://portal.example/a.png", "a.png");
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        // Cleared so the next failure message cannot be the previous one left over.
        ShadowToast.reset();
        bridge.saveDataUrl("data:image/png;base64,@@not base64@@", "x.png");
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedNotificationPermissionAsksNothingMore() throws Exception {
        WebAppBridge bridge = bridgeOn("https://portal.example/");
        // With the permission already held, requestPush neither asks the system nor shows the
        // app's dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        bridge.requestPush();
        idle();
        assertFalse(activity.notificationRequested);
        assertNull(activity.permissionDialog);
    }

    @Test
    public void deniedNotificationPermissionOffersSettingsOrClosing() throws Exception {
        WebAppBridge bridge = bridgeOn("https://portal.example/");
        bridge.requestPush();
        idle();
        assertTrue(activity.notificationRequested);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The denial is delivered with the request code the activity used, which clears the
        // pending flag and shows the dialog checked below.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(activity.notificationRequested);
        // The push state changed: the app cookie says so.
        assertTrue(CookieManager.getInstance().getCookie("https://portal.example").contains("&p=0"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to the app's notification settings; the negative one, tried
        // next on a freshly shown dialog, finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.showPermissionDialog(true);
        activity.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
