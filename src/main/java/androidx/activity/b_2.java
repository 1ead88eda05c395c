package androidx.activity;

import app.push.WebAppBridge;

import com.pngv2.app.MainActivity;

/** Runnables by kind; 8 is posted by WebAppBridge.requestPush and asks for the notification permission. */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public b_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        MainActivity activity = ((WebAppBridge) owner).activity;
        // One request at a time: the result handler clears the flag.
        if (activity.notificationRequested) {
            return;
        }
        activity.notificationRequested = true;
        activity.notificationLauncher.e0("android.permission.POST_NOTIFICATIONS");
    }
}
