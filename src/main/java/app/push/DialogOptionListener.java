/*
 * Dialog button listener whose owner and release change type with kind. For kinds 0, 1 and 2,
 * owner is an UpdateManager and release is a ReleaseInfo; for any other kind, owner is a
 * MainActivity and release is a URL string. UpdateManager uses kind 0 for the error dialog's
 * retry, 1 for the update button and 2 for the later button.
 */
package app.push;

import android.content.DialogInterface;

import com.pngv2.app.MainActivity;

import java.util.Objects;

public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object owner;
    public final /* synthetic */ Object release;

    public /* synthetic */ DialogOptionListener(Object owner, int kind, Object release) {
        this.kind = kind;
        this.owner = owner;
        this.release = release;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object release = this.release;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                UpdateManager manager = (UpdateManager) owner;
                ReleaseInfo rel = (ReleaseInfo) release;
                Objects.requireNonNull(rel, "$rel");
                // startDownload itself refuses when a download is already running or the activity
                // is gone.
                manager.startDownload(rel);
                return;
            case 1:
                UpdateManager manager2 = (UpdateManager) owner;
                ReleaseInfo rel2 = (ReleaseInfo) release;
                Objects.requireNonNull(rel2, "$rel");
                manager2.startDownload(rel2);
                return;
            case 2:
                // Snooze this version for six hours
                UpdateManager manager3 = (UpdateManager) owner;
                ReleaseInfo rel3 = (ReleaseInfo) release;
                Objects.requireNonNull(rel3, "$rel");
                // The snooze is keyed on the version code. UpdateCheckTask hides the dialog only
                // while the stored code matches and now is before the stored time, so a newer
                // release still shows. A snooze at t lasts until t+21,600,000 ms.
                manager3.prefs.getValue().edit().putInt("update_snooze_vc", rel3.versionCode).putLong("update_snooze_until", System.currentTimeMillis() + 21600000L).apply();
                return;
            default:
                MainActivity activity = (MainActivity) owner;
                String userAgentString = activity.binding.webView.getSettings().getUserAgentString();
                // Downloads the URL with the WebView's current user agent; the last two arguments
                // are null.
                activity.downloadWithPermissionCheck((String) release, userAgentString, null, null);
                return;
        }
    }
}
