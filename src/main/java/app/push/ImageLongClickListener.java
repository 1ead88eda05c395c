package app.push;

import android.view.View;

import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

public final class ImageLongClickListener implements View.OnLongClickListener {
  public final MainActivity activity;

  public ImageLongClickListener(MainActivity a) { this.activity = a; }

  @Override public final boolean onLongClick(View v) {
    var mainActivity = this.activity;
    var hitTestResult = mainActivity.binding.webView.getHitTestResult();
    boolean z = false;
    // 5 = IMAGE_TYPE, 8 = SRC_IMAGE_ANCHOR_TYPE
    int i = (hitTestResult.getType() == 5 || hitTestResult.getType() == 8) ? 1 : 0;
    String extra = hitTestResult.getExtra();
    // Only http(s) URLs or inline data:image values are offered for saving.
    boolean isImage = extra != null && (x1.m_2.k0(extra, "http", false) || x1.m_2.k0(extra, "data:image/", true));

    if (i != 0 && extra != null && !x1.m_2.h0(extra) && isImage) {
      e.i_2 builder = new e.i_2(mainActivity);
      CharSequence[] items = new String[]{mainActivity.getString(R.string.action_save_image)};
      // Option 3 of the dialog listener takes the image URL or data value chosen here.
      DialogOptionListener listener = new DialogOptionListener(mainActivity, 3, extra);
      e.e_2 params = (e.e_2) builder.b;
      params.m = items;
      params.o = listener;
      builder.a().show();
      z = true;
    }
    // Returning true consumes the long press so the default WebView menu is not shown.
    return z;
  }
}
