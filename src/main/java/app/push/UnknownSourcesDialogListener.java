package app.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * kind 0 cancels a running download, 1 opens the unknown-sources settings for this package, and
 * anything else drops the pending APK.
 */
public final class UnknownSourcesDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ UpdateManager manager;

    public UnknownSourcesDialogListener(UpdateManager updateManager, int i) {
        this.kind = i;
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                UpdateManager this$0 = this.manager;
                t1.c.e(this$0, "this$0");
                // Only a flag is set; the download thread is expected to poll it and stop.
                this$0.cancelled = true;
                return;
            case 1:
                UpdateManager this$02 = this.manager;
                t1.c.e(this$02, "this$0");
                Context context = this$02.activity;
                try {
                    this$02.installLauncher.e0(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())));
                    return;
                } catch (ActivityNotFoundException unused) {
                    // When the settings screen cannot open, the APK is dropped, so the result
                    // callback will not try to install it.
                    this$02.apkFile = null;
                    Toast.makeText(context, 2131624003, 0).show();
                    return;
                }
            default:
                UpdateManager this$03 = this.manager;
                t1.c.e(this$03, "this$0");
                this$03.apkFile = null;
                return;
        }
    }
}
