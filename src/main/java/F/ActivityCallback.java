package F;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.push.UpdateManager;

import java.io.File;

/**
 * UpdateManager's install launcher: back from the unknown-sources settings, it installs the APK
 * that was kept for it.
 */
public final class ActivityCallback implements ActivityResultCallback<ActivityResult> {
    public final UpdateManager manager;

    public ActivityCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        File apk = manager.apkFile;
        // The kept APK is taken and cleared first, so a repeated result with nothing new kept
        // installs nothing.
        manager.apkFile = null;
        if (apk != null) {
            manager.installApk(apk);
        }
    }
}
