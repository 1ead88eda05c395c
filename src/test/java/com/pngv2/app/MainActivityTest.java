package com.pngv2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startLoadsPortalWithAppAgentCookieAndBridge() {
        MainActivity a = start();
        WebView web = a.binding.webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://portal.example", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" PngApp/2 (example)"));
        assertTrue(CookieManager.getInstance().getCookie("https://portal.example").contains("&vc=2&vn=1.0.1&"));
        assertSame(a.jsBridge, shadow.getJavascriptInterface("PngApp"));
        assertEquals(View.VISIBLE, a.binding.splash.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, "https://portal.example/home");
        assertEquals(View.GONE, a.binding.splash.getVisibility());
        assertTrue(a.jsBridge.enabled);
    }

    @Test
    public void splashGoesAfterTimeoutWhenPageNeverFinishes() {
        MainActivity a = start();
        ShadowLooper.idleMainLooper(MainActivity.SPLASH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.binding.splash.getVisibility());
    }
}
