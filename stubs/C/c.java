package C;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Minified name of androidx's ActivityCompat, for the notification permission's rationale. */
public final class c {
    public static boolean i(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS");
    }
}
