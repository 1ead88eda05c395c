package app.push;

import android.view.View;
import android.webkit.WebView;

import com.pngv2.app.MainActivity;

import j1.MainBinding;

/**
 * Hides the offline screen and reloads the page that failed, falling back to the portal home page.
 */
public final class OfflineRetryListener implements View.OnClickListener {
    public final /* synthetic */ MainActivity activity;

    public OfflineRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainBinding mainBinding = this.activity.binding;
        mainBinding.offlineLayout.setVisibility(View.GONE);
        // lastPageUrl is cleared when a page finishes without an error, so null here means no
        // failed page is pending.
        String str = this.activity.lastPageUrl;
        if (str == null) {
            str = "https://portal.example";
        }
        WebView webView = mainBinding.webView;
        webView.loadUrl(str);
    }
}
