/*
 * Runnable that performs one of two activity UI actions, chosen by the integer id fixed at
 * construction.
 */
package app.push;

import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

public final class ActivityTask implements Runnable {
  public final int id;
  public final MainActivity activity;

  public ActivityTask(MainActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    // Only id 0 shows the load-failure toast; any other value, negative or large, hides the
    // splash.
    switch (this.id) {
      case 0:
        String string = mainActivity.getString(R.string.webview_load_failed);
        mainActivity.showToast(string);
        return;
      default:
        mainActivity.hideSplash(true);
        return;
    }
  }
}
