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
        int i = MainActivity.STATIC_FLAGS;
        MainActivity this$0 = this.activity;
        t1.c.e(this$0, "this$0");
        MainBinding mainBinding = this$0.binding;
        if (mainBinding == null) {
            t1.c.g();
            throw null;
        }
        mainBinding.offlineLayout.setVisibility(8);
        MainBinding mainBinding2 = this$0.binding;
        if (mainBinding2 == null) {
            t1.c.g();
            throw null;
        }
        // lastPageUrl is cleared when a page finishes without an error, so null here means no
        // failed page is pending.
        String str = this$0.lastPageUrl;
        if (str == null) {
            str = "https://portal.example";
        }
        WebView webView = mainBinding2.webView;
        webView.loadUrl(str);
    }
}
