/*
 * WebViewClient for a secondary WebView that never loads anything itself. Its first navigation
 * goes to an outside app through tryOpenExternal, or otherwise into the main WebView. The
 * secondary view is then destroyed.
 */
package app.push;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pngv2.app.MainActivity;

import j1.MainBinding;

import java.util.Objects;

public final class UrlOverrideClient extends WebViewClient {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ WebView webView;

    public UrlOverrideClient(MainActivity mainActivity, WebView webView) {
        this.activity = mainActivity;
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Objects.requireNonNull(view, "v");
        Objects.requireNonNull(request, "req");
        Uri url = request.getUrl();
        Objects.requireNonNull(url, "getUrl(...)");
        MainActivity mainActivity = this.activity;
        // When no outside app takes the URL, the main WebView loads it instead.
        if (!mainActivity.tryOpenExternal(url)) {
            MainBinding mainBinding = mainActivity.binding;
            String uri = request.getUrl().toString();
            mainBinding.webView.loadUrl(uri);
        }
        // The view is destroyed after routing and true is returned so it loads nothing; each
        // instance serves only one navigation.
        this.webView.destroy();
        return true;
    }
}
