package app.push;

import android.Manifest;

import com.pngv2.app.MainActivity;

/** Posted by WebAppBridge.requestPush: asks for the notification permission. */
public final class PushPermissionRequest implements Runnable {
    public final WebAppBridge bridge;

    public PushPermissionRequest(WebAppBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        MainActivity activity = bridge.activity;
        // One request at a time: the result handler clears the flag.
        if (activity.notificationRequested) {
            return;
        }
        // Set before launching, so a second post while the system prompt is open returns at the
        // check above.
        activity.notificationRequested = true;
        activity.notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }
}
