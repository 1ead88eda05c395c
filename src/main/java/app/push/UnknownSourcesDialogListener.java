/*
 * Handles buttons in UpdateManager's dialogs. Kind 0 is the download dialog's cancel, kind 1 is
 * the install-permission dialog's open-settings button, and any other kind is that dialog's
 * cancel. Each kind changes only UpdateManager state or launches settings, and the dialog closes
 * on the click.
 */
package app.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pngv2.app.R;

public final class UnknownSourcesDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ UpdateManager manager;

    public UnknownSourcesDialogListener(UpdateManager updateManager, int kind) {
        this.kind = kind;
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                // cancelled is volatile, so the download thread started by startDownload sees this
                // change.
                manager.cancelled = true;
                return;
            case 1:
                Context context = manager.activity;
                try {
                    // Opens this app's page for installing unknown apps. The result goes to the
                    // callback registered with installLauncher in UpdateManager's constructor, and
                    // apkFile is kept for that callback.
                    manager.installLauncher.launch(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())));
                    return;
                } catch (ActivityNotFoundException unused) {
                    // With no settings screen to open, dropping apkFile ends the pending install.
                    manager.apkFile = null;
                    Toast.makeText(context, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                manager.apkFile = null;
                return;
        }
    }
}
