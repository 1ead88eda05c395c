package F;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.push.UpdateManager;

import java.io.File;

/**
 * Result callbacks by kind; 11 is UpdateManager's install launcher: back from the unknown-sources
 * settings, it installs the APK that was kept for it.
 */
public final class ActivityCallback implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object owner;

    public ActivityCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        UpdateManager manager = (UpdateManager) owner;
        File apk = manager.apkFile;
        manager.apkFile = null;
        if (apk != null) {
            manager.installApk(apk);
        }
    }
}
