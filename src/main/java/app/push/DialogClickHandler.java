/*
 * Handles the buttons of MainActivity's permission dialog. Kind 0 sends the user to the app's
 * notification settings, and every other kind flushes cookies and closes the task. Each branch
 * first drops the activity's permissionDialog reference, because the dialog is closing.
 */
package app.push;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.pngv2.app.MainActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ DialogClickHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.permissionDialog = null;
                activity.openAppNotificationSettings();
                return;
            case 1:
                activity.permissionDialog = null;
                // Flushing writes the in-memory cookies to storage before the task is removed, so
                // the web session outlives the close.
                CookieManager.getInstance().flush();
                activity.finishAndRemoveTask();
                return;
            default:
                activity.permissionDialog = null;
                CookieManager.getInstance().flush();
                activity.finishAndRemoveTask();
                return;
        }
    }
}
