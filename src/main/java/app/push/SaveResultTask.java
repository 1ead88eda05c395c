package app.push;

import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

import java.util.Objects;

/**
 * Reports how a save went as a toast on the activity, unless it is finishing.
 */
public final class SaveResultTask implements Runnable {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ boolean succeeded;
    /**
     * Read only when the save succeeded, so a failed save may carry null here.
     */
    public final /* synthetic */ J.DataUrlPayload fileInfo;
    public final /* synthetic */ String appName;

    public SaveResultTask(MainActivity activity, boolean succeeded, J.DataUrlPayload fileInfo, String appName) {
        this.activity = activity;
        this.succeeded = succeeded;
        this.fileInfo = fileInfo;
        this.appName = appName;
    }

    @Override
    public final void run() {
        String appName = this.appName;
        // A null app name fails here even when the activity is finishing and nothing would be
        // shown.
        Objects.requireNonNull(appName, "$appName");
        // Nothing is shown once the activity is finishing, so a late result after the screen
        // closes is dropped.
        if (!activity.isFinishing()) {
            // A failed save shows the generic error text; otherwise image MIME types get their
            // own message, and everything else gets the file message.
            String s = !this.succeeded
                    ? activity.getString(R.string.error_generic)
                    : this.fileInfo.mimeType.startsWith("image/")
                            ? activity.getString(R.string.image_saved, appName)
                            : activity.getString(R.string.file_saved, appName);
            Objects.requireNonNull(s);
            activity.showToast(s);
        }
    }
}
