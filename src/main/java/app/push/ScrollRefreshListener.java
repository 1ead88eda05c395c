/*
 * Re-checks on every scroll change in the view tree whether pull-to-refresh may be on, using the
 * activity's WebView offset and custom-view state.
 */
package app.push;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.pngv2.app.MainActivity;

import j1.MainBinding;

public final class ScrollRefreshListener implements ViewTreeObserver.OnScrollChangedListener {
  public final MainActivity activity;

  public ScrollRefreshListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollChanged() {
    MainActivity act = this.activity;
    MainBinding b = act.binding;
    WebView wv = b.webView;
    // Any nonzero offset disables refresh, so a downward drag on a scrolled page scrolls the page
    // instead.
    boolean atTop = wv.getScrollY() == 0;
    boolean hasCustomView = act.customView != null;
    // Yenileme yalnızca sayfa en üstteyken ve tam ekran görünüm yokken açık
    b.swipeRefresh.setEnabled(atTop && !hasCustomView);
  }
}
