/*
 * Inflates the main layout without a parent and looks up its five child views by id once, keeping
 * them in final fields that MainActivity reads directly.
 */
package j1;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pngv2.app.R;

/** The views of res/layout/activity_main.xml. */
public final class MainBinding {
    public final View root;
    public final WebView webView;
    public final SwipeRefreshLayout swipeRefresh;
    public final View offlineLayout;
    public final Button retryButton;
    public final View splash;

    private MainBinding(View root) {
        this.root = root;
        this.webView = root.findViewById(R.id.web_view);
        this.swipeRefresh = root.findViewById(R.id.swipe_refresh);
        this.offlineLayout = root.findViewById(R.id.offline_layout);
        this.retryButton = root.findViewById(R.id.retry_button);
        this.splash = root.findViewById(R.id.splash);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // Not attached to a parent here; MainActivity passes root to setContentView.
        return new MainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
