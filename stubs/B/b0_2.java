package B;

import android.net.Uri;
import android.provider.MediaStore;

/** Minified name of the MediaStore Downloads collection on the primary volume (API 29+). */
public final class b0_2 {
    public static Uri a() {
        return MediaStore.Downloads.getContentUri("external_primary");
    }
}
