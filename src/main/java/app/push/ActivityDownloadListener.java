/*
 * Forwards each WebView download request to the activity's permission-checked download method; the
 * content length is dropped.
 */
package app.push;

import android.webkit.DownloadListener;

import com.pngv2.app.MainActivity;

import java.util.Objects;

public final class ActivityDownloadListener implements DownloadListener {
  public final MainActivity activity;

  public ActivityDownloadListener(MainActivity a) { this.activity = a; }

  @Override public final void onDownloadStart(String url, String ua, String cd, String mime, long len) {
    // A null URL fails here with NullPointerException before the activity is reached.
    Objects.requireNonNull(url);
    this.activity.downloadWithPermissionCheck(url, ua, cd, mime);
  }
}
