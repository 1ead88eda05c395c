/*
 * Drives MainActivity under Robolectric through the hooks it installs on the WebView, because no
 * web engine runs here. The tests fetch the client, chrome client, download and long-press
 * listeners from the ShadowWebView and call them as the engine would. Each test starts the
 * activity with startWeb, which also keeps the WebView and its shadow for the helpers. Results are
 * read from shadows: loaded URLs, started intents, toasts, dialogs and DownloadManager requests.
 * The base class resets the API server, cookies and push topics before each test.
 */
package com.pngv2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.push.ActivityResultHandler;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {
    /**
     * Set by startWeb; the helpers below need it to have run first.
     */
    private WebView web;
    private ShadowWebView shadow;

    private MainActivity startWeb() {
        MainActivity a = start();
        web = a.binding.webView;
        shadow = shadowOf(web);
        return a;
    }

    /**
     * Minimal request for the WebViewClient callbacks; mainFrame decides whether an error counts
     * as a page failure.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Reports a host-lookup error for url, as the engine does after a failed request.
     */
    private void fail(String url, boolean mainFrame) {
        shadow.getWebViewClient().onReceivedError(web, request(url, mainFrame), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    /** The WebView engine hands long presses to the listener that the app set. */
    private boolean longPress() {
        // true means the listener consumed the press.
        return shadow.getOnLongClickListener().onLongClick(web);
    }

    private void scrollTo(int y) {
        // setScrollY alone fires no scroll listeners here, so the observer's hidden dispatch
        // method is called by reflection to reach the listener onCreate added.
        web.setScrollY(y);
        ReflectionHelpers.callInstanceMethod(web.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private DownloadManager.Request lastDownload() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // null when nothing was enqueued, otherwise the most recent request.
        return dm.getRequestCount() == 0 ? null : dm.getRequest(dm.getRequestCount() - 1);
    }

    /**
     * Checks what onCreate sets up, and that the splash stays until onPageFinished, after which a
     * portal page enables the bridge.
     */
    @Test
    public void startLoadsPortalWithAppAgentCookieAndBridge() {
        MainActivity a = startWeb();
        assertEquals("https://portal.example", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" PngApp/2 (example)"));
        // The cookie carries version fields among others, hence the & on both sides.
        assertTrue(CookieManager.getInstance().getCookie("https://portal.example").contains("&vc=2&vn=1.0.1&"));
        assertSame(a.jsBridge, shadow.getJavascriptInterface("PngApp"));
        assertEquals(View.VISIBLE, a.binding.splash.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, "https://portal.example/home");
        assertEquals(View.GONE, a.binding.splash.getVisibility());
        assertTrue(a.jsBridge.enabled);
    }

    @Test
    public void splashGoesAfterTimeoutWhenPageNeverFinishes() {
        MainActivity a = startWeb();
        // Advancing the main looper by exactly the timeout runs the splash task posted in
        // onCreate.
        ShadowLooper.idleMainLooper(MainActivity.SPLASH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.binding.splash.getVisibility());
    }

    @Test
    public void mainFrameErrorShowsOfflineScreenAndRetryReloadsIt() {
        MainActivity a = startWeb();
        // A failed subresource leaves the page alone: no offline screen and no toast.
        fail("https://portal.example/logo.png", false);
        assertEquals(View.GONE, a.binding.offlineLayout.getVisibility());
        assertNull(ShadowToast.getLatestToast());
        // A spinner turned on first shows that a main-frame failure stops it.
        a.binding.swipeRefresh.setRefreshing(true);
        fail("https://portal.example/orders", true);
        assertEquals(View.VISIBLE, a.binding.offlineLayout.getVisibility());
        assertEquals(View.GONE, a.binding.splash.getVisibility());
        assertFalse(a.binding.swipeRefresh.isRefreshing());
        assertEquals("The page could not be loaded.", ShadowToast.getTextOfLatestToast());
        // The engine still finishes its error page after a failed main-frame load.
        shadow.getWebViewClient().onPageFinished(web, "https://portal.example/orders");
        // Retry hides the offline screen and reloads the URL that onPageLoadFailed kept.
        a.binding.retryButton.performClick();
        assertEquals(View.GONE, a.binding.offlineLayout.getVisibility());
        assertEquals("https://portal.example/orders", shadow.getLastLoadedUrl());
        // A finished load leaves no failed page, so retry goes home.
        shadow.getWebViewClient().onPageFinished(web, "https://portal.example/orders");
        // After a successful finish and a new load, retry goes to PORTAL_URL, not the old failed
        // URL.
        web.loadUrl("https://portal.example/other");
        a.binding.retryButton.performClick();
        assertEquals("https://portal.example", shadow.getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshReloadsOnlyAtTopWithoutFullscreen() {
        MainActivity a = startWeb();
        SwipeRefreshLayout swipe = a.binding.swipeRefresh;
        // SwipeRefreshLayout keeps its listener private, so it is read by reflection and called as
        // a pull would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        assertEquals(1, shadow.getReloadInvocations());
        // Scrolled down disables the pull gesture; back at the top enables it again.
        scrollTo(300);
        assertFalse(swipe.isEnabled());
        scrollTo(0);
        assertTrue(swipe.isEnabled());
        // With a fullscreen view shown the gesture stays off even at the top.
        shadow.getWebChromeClient().onShowCustomView(new View(a), () -> { });
        scrollTo(0);
        assertFalse(swipe.isEnabled());
        swipe.setRefreshing(true);
        // A finished page ends a running refresh spinner.
        shadow.getWebViewClient().onPageFinished(web, "https://portal.example");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void portalLinksStayOtherLinksAndPopupsOpenElsewhere() {
        MainActivity a = startWeb();
        WebViewClient client = shadow.getWebViewClient();
        // false keeps portal pages in the WebView and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://portal.example/cart", true)));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The deprecated string overload is checked too; a mailto link leaves through an intent
        // with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@portal.example"));
        assertEquals(Uri.parse("mailto:help@portal.example"), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://other.example/", true)));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        // From here startActivity throws for intents no activity resolves, so the market link
        // reaches the ActivityNotFoundException path and its toast.
        shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("No app can open this.", ShadowToast.getTextOfLatestToast());
        // A popup's first navigation: a portal page loads in the main WebView.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        assertTrue(shadow.getWebChromeClient().onCreateWindow(web, false, true, message));
        WebView popup = transport.getWebView();
        // The popup's client reports the load as handled while the portal URL becomes the main
        // WebView's last load.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("https://portal.example/help", true)));
        assertEquals("https://portal.example/help", shadow.getLastLoadedUrl());
    }

    @Test
    public void fileChooserAnswersPickedFilesOrNullOnCancel() {
        MainActivity a = startWeb();
        // Params for an image picker without capture; createIntent is what onShowFileChooser wraps
        // in its chooser.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // A one-slot array lets the lambda record the answer, null included.
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> answer[0] = uris;
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, callback, params));
        // A content URI shows the capture file was made and shared through the FileProvider.
        assertEquals("content", a.pendingUri.getScheme());
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image comes back as the result's data and reaches the page; pendingUri is
        // cleared afterwards.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, answer[0][0]);
        assertNull(a.pendingUri);
        // A cancelled chooser answers null.
        answer[0] = new Uri[0];
        shadow.getWebChromeClient().onShowFileChooser(web, callback, params);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
        assertNull(a.filePathCallback);
    }

    @Test
    public void fullscreenViewShowsOverPageAndHides() {
        MainActivity a = startWeb();
        View video = new View(a);
        boolean[] hidden = {false};
        // The callback flags when the page is told the view is hidden.
        shadow.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, a.customView);
        // Shown over the page by being added straight to the decor view.
        assertSame(a.getWindow().getDecorView(), video.getParent());
        shadow.getWebChromeClient().onHideCustomView();
        assertNull(a.customView);
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }

    @Test
    public void downloadsAreEnqueuedWithAgentAndCookies() {
        MainActivity a = startWeb();
        // The listener gets the five arguments the engine passes for a download.
        shadow.getDownloadListener().onDownloadStart("https://portal.example/files/report.pdf", "UA/1",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        DownloadManager.Request request = lastDownload();
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());
        // Headers sit in a private field, read by reflection; png_app= can only arrive in the
        // Cookie header copied from CookieManager.
        String headers = ReflectionHelpers.getField(request, "mRequestHeaders").toString();
        assertTrue(headers.contains("UA/1"));
        assertTrue(headers.contains("png_app="));
        // A URL DownloadManager can't take is reported, not thrown.
        a.startDownload("ftp://portal.example/x", "UA/1", null, null);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStoragePermissionDropsPendingDownload() {
        MainActivity a = startWeb();
        // A pending download is set up, then a denied result is delivered through handler kind 1,
        // the storage launcher's handler.
        a.pendingDownloadArgs = new String[]{"https://portal.example/a.zip", "UA/1", null, null};
        new ActivityResultHandler(a, 1).onActivityResult(false);
        assertNull(a.pendingDownloadArgs);
        assertNull(lastDownload());
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        // A later grant finds nothing pending and enqueues nothing.
        new ActivityResultHandler(a, 1).onActivityResult(true);
        assertNull(lastDownload());
    }

    @Test
    public void longPressOnImageOffersSaveThatDownloadsOrSavesInline() throws Exception {
        startWeb();
        // A link hit gives no dialog and returns false, leaving the press to default handling.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://portal.example/"));
        assertFalse(longPress());
        assertNull(ShadowDialog.getLatestDialog());
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://portal.example/cat.png"));
        assertTrue(longPress());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save image", dialog.getListView().getAdapter().getItem(0).toString());
        // The first item is chosen and the looper run so anything the click posted completes
        // before the download is checked.
        shadowOf(dialog.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://portal.example/cat.png"), shadowOf(lastDownload()).getUri());
        // A data URL image is saved rather than downloaded; the save runs on a background thread,
        // so await polls for its toast.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo="));
        longPress();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        await(() -> "Image saved to Pictures/PngApp".equals(ShadowToast.getTextOfLatestToast()));
    }
}
