/*
 * On a long press in the activity's WebView, reads the hit-test result and offers a one-item save
 * dialog only for an image whose source is http or data:image. The chosen item goes to
 * DialogOptionListener together with that source.
 */
package app.push;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

import kotlin.text.StringsKt;

public final class ImageLongClickListener implements View.OnLongClickListener {
  public final MainActivity activity;

  public ImageLongClickListener(MainActivity a) { this.activity = a; }

  @Override public final boolean onLongClick(View v) {
    var mainActivity = this.activity;
    var hitTestResult = mainActivity.binding.webView.getHitTestResult();
    boolean handled = false;
    int imageHit = (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) ? 1 : 0;
    String extra = hitTestResult.getExtra();
    boolean isImage = extra != null && (extra.startsWith("http") || StringsKt.startsWith(extra, "data:image/", true));

    if (imageHit != 0 && extra != null && !StringsKt.isBlank(extra) && isImage) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
      CharSequence[] items = new String[]{mainActivity.getString(R.string.action_save_image)};
      DialogOptionListener listener = new DialogOptionListener(mainActivity, 3, extra);
      builder.setItems(items, listener);
      builder.create().show();
      handled = true;
    }
    // Returns true only when the dialog was shown, consuming the press; false lets the view's
    // default long-press handling run.
    return handled;
  }
}
