package app.push;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.pngv2.app.MainActivity;

/**
 * kind 0 opens notification settings; every other kind flushes cookies and closes the task.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ DialogClickHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i2) {
            case 0:
                mainActivity.permissionDialog = null;
                mainActivity.openAppNotificationSettings();
                return;
            case 1:
                mainActivity.permissionDialog = null;
                // Cookies are flushed first so the session survives the task being removed.
                CookieManager.getInstance().flush();
                mainActivity.finishAndRemoveTask();
                return;
            default:
                mainActivity.permissionDialog = null;
                CookieManager.getInstance().flush();
                mainActivity.finishAndRemoveTask();
                return;
        }
    }
}
