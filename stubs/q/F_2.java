package q;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Minified name of androidx's NotificationManagerCompat: {@code a()} says whether notifications are enabled. */
public final class F_2 {
    private final Context context;

    public F_2(Context context) {
        this.context = context;
    }

    public final boolean a() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
