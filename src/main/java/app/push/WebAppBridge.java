/*
 * Exposes methods to page JavaScript through @JavascriptInterface. Each one does nothing, or
 * answers "{}", while enabled is false, then trims and bounds its arguments before reaching the
 * activity. Calls arrive off the main thread, so openExternal, requestPush and share post their
 * work with runOnUiThread, while saveDataUrl calls the activity directly.
 */
package app.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pngv2.app.App;
import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS &lt;-&gt; Android köprüsü.
 */
public final class WebAppBridge {
  public final MainActivity activity;

  /** Köprü açıkken true; kapalıyken tüm çağrılar yok sayılır. */
  public volatile boolean enabled;

  /** The page URL the bridge answers for, kept by MainWebViewClient. */
  public volatile String currentUrl;

  public WebAppBridge(MainActivity act) { this.activity = act; }

  @JavascriptInterface
  public final String info() throws JSONException {
    if (!enabled) return "{}";
    Context ctx = activity.getApplicationContext();
    JSONObject o = new JSONObject()
        .put("versionCode", 2)
        .put("versionName", "1.0.1")
        .put("push", App.firebaseEnabled && WebSessionUtils.isPushAllowed(ctx));
    return o.toString();
  }

  @JavascriptInterface
  public final void openExternal(String url) {
    if (!enabled) return;
    String u = url != null ? StringsKt.trim(url).toString() : "";
    // Blank input and URLs longer than 4000 characters are dropped without any callback.
    if (u.isEmpty() || u.length() > 4000) return;
    activity.runOnUiThread(() -> activity.openExternalUrl(u));
  }

  @JavascriptInterface
  public final void requestPush() {
    if (!enabled) return;
    activity.runOnUiThread(new PushPermissionRequest(this));
  }

  @JavascriptInterface
  public final void saveDataUrl(String dataUrl, String fileName) {
    if (!enabled) return;
    String u = dataUrl != null ? dataUrl : "";
    // The prefix check ignores case, so "DATA:" passes. A non-data URL, or one over 30,000,000
    // characters, still reaches the activity, but with an empty URL and no name.
    if (!u.regionMatches(true, 0, "data:", 0, 5) || u.length() > 30_000_000) {
      activity.saveDataUrl("", null);
      return;
    }
    // Names longer than 120 characters are cut to their first 120; a null name stays null.
    String fn = fileName != null ? StringsKt.take(fileName, 120) : null;
    activity.saveDataUrl(u, fn);
  }

  @JavascriptInterface
  public final void share(String text, String url) {
    if (!enabled) return;
    // Yaygın kullanım:
    // - share(url) => text=url
    // - share(text, url) => boş olmayan parçalar satır satır birleşir
    ArrayList<String> list = new ArrayList<>();
    for (String part : Arrays.asList(text, url)) {
      if (part == null) continue;
      String trimmed = StringsKt.trim(part).toString();
      if (trimmed.length() > 0) list.add(trimmed);
    }
    // Example: share(" Hi ", "see this") gives "Hi\nsee this". The joined text is cut to 4000
    // characters, and an empty result shares nothing.
    String body = StringsKt.take(String.join("\n", list), 4000);
    if (body.isEmpty()) return;
    activity.runOnUiThread(() -> {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.TEXT", body);
      try {
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser_title)));
      } catch (ActivityNotFoundException e) {
        activity.showToast(activity.getString(R.string.no_app_to_open));
      }
    });
  }

  @JavascriptInterface
  public final void share(String url) {
    share(url, null);
  }
}
