package app.push;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pngv2.app.MainActivity;

import j1.MainBinding;

public final class MainWebViewClient extends WebViewClient {
    public final /* synthetic */ MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        t1.c.e(view, "view");
        // The bridge's current URL follows history changes as well as page loads, so in-page
        // navigation keeps the login state in sync.
        this.activity.jsBridge.currentUrl = ReleaseParser.normalize(url);
        MainActivity.syncLoginState(this.activity);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        t1.c.e(view, "view");
        t1.c.e(url, "url");
        this.activity.jsBridge.currentUrl = ReleaseParser.normalize(url);
        this.activity.markPageLoaded(true);
        MainBinding mainBinding = this.activity.binding;
        if (mainBinding == null) {
            t1.c.g();
            throw null;
        }
        mainBinding.swipeRefresh.setRefreshing(false);
        MainActivity mainActivity = this.activity;
        // A load that finishes without an error clears the retry URL; after a failed main frame the
        // error page finishes too, and the failed URL stays for the offline retry.
        if (mainBinding.offlineLayout.getVisibility() != 0) {
            mainActivity.lastPageUrl = null;
        }
        MainActivity.syncLoginState(mainActivity);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        t1.c.e(view, "view");
        this.activity.jsBridge.currentUrl = ReleaseParser.normalize(url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        t1.c.e(view, "view");
        t1.c.e(request, "request");
        t1.c.e(error, "error");
        // Only main-frame failures hand the URL to the error path; failed subresources are
        // ignored.
        if (request.isForMainFrame()) {
            String uri = request.getUrl().toString();
            t1.c.d(uri, "toString(...)");
            MainActivity.onPageLoaded(this.activity, uri);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        t1.c.e(view, "view");
        t1.c.e(request, "request");
        Uri url = request.getUrl();
        t1.c.d(url, "getUrl(...)");
        int i = MainActivity.STATIC_FLAGS;
        // Returning true keeps the WebView from loading URLs that were opened externally.
        return this.activity.tryOpenExternal(url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        t1.c.e(view, "view");
        // This old callback is handled only below API 23, where the request-based overload is not
        // called, so errors are not reported twice.
        if (Build.VERSION.SDK_INT < 23 && failingUrl != null) {
            MainActivity.onPageLoaded(this.activity, failingUrl);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        t1.c.e(view, "view");
        t1.c.e(url, "url");
        Uri parse = Uri.parse(url);
        t1.c.d(parse, "parse(...)");
        int i = MainActivity.STATIC_FLAGS;
        return this.activity.tryOpenExternal(parse);
    }
}
