/*
 * WebViewClient for the main WebView. It keeps jsBridge.currentUrl in step with navigation,
 * normalized through UrlNormalizer, and reports main-frame failures to MainActivity. It also lets
 * the activity claim links for outside apps. onPageFinished ends pull-to-refresh and marks the
 * page loaded. It clears lastPageUrl only while the offline layout is hidden, so the URL stored by
 * onPageLoadFailed survives for the retry button.
 */
package app.push;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pngv2.app.MainActivity;

import j1.MainBinding;

import java.util.Objects;

public final class MainWebViewClient extends WebViewClient {
    public final /* synthetic */ MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Objects.requireNonNull(view, "view");
        this.activity.jsBridge.currentUrl = UrlNormalizer.normalize(url);
        // Login state is re-synced on every history update as well, not only when a load finishes.
        MainActivity.syncLoginState(this.activity);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(url, "url");
        this.activity.jsBridge.currentUrl = UrlNormalizer.normalize(url);
        this.activity.markPageLoaded(true);
        MainBinding mainBinding = this.activity.binding;
        mainBinding.swipeRefresh.setRefreshing(false);
        MainActivity mainActivity = this.activity;
        // A load that finishes without an error clears the retry URL; after a failed main frame the
        // error page finishes too, and the failed URL stays for the offline retry.
        if (mainBinding.offlineLayout.getVisibility() != View.VISIBLE) {
            mainActivity.lastPageUrl = null;
        }
        // Runs after lastPageUrl has been handled, on every finished page.
        MainActivity.syncLoginState(mainActivity);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Objects.requireNonNull(view, "view");
        this.activity.jsBridge.currentUrl = UrlNormalizer.normalize(url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(request, "request");
        Objects.requireNonNull(error, "error");
        // Failed subresources such as images or scripts are ignored; only a main-frame failure
        // leads to offline handling.
        if (request.isForMainFrame()) {
            String uri = request.getUrl().toString();
            Objects.requireNonNull(uri, "toString(...)");
            MainActivity.onPageLoadFailed(this.activity, uri);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(request, "request");
        Uri url = request.getUrl();
        Objects.requireNonNull(url, "getUrl(...)");
        // Returning true stops the WebView from loading the URL; false lets it navigate in place.
        return this.activity.tryOpenExternal(url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Objects.requireNonNull(view, "view");
        // On API 23+ the request-based overload reports the failure, so this older overload
        // reports only below that level and a failure is not reported twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && failingUrl != null) {
            MainActivity.onPageLoadFailed(this.activity, failingUrl);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(url, "url");
        Uri uri = Uri.parse(url);
        Objects.requireNonNull(uri, "parse(...)");
        // Older WebViews (before API 24) call this String overload; it makes the same decision
        // through a parsed Uri.
        return this.activity.tryOpenExternal(uri);
    }
}
