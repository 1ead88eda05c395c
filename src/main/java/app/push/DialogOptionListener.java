package app.push;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pngv2.app.MainActivity;

import j1.MainBinding;

/**
 * kinds 0 and 1 start the update download, 2 snoozes the offered version, and anything else
 * downloads a URL for MainActivity; owner and release change type per kind.
 */
public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object owner;
    public final /* synthetic */ Object release;

    public /* synthetic */ DialogOptionListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.release = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.release;
        Object obj2 = this.owner;
        switch (i2) {
            case 0:
                UpdateManager this$0 = (UpdateManager) obj2;
                t1.c.e(this$0, "this$0");
                ReleaseInfo rel = (ReleaseInfo) obj;
                t1.c.e(rel, "$rel");
                this$0.startDownload(rel);
                return;
            case 1:
                UpdateManager this$02 = (UpdateManager) obj2;
                t1.c.e(this$02, "this$0");
                ReleaseInfo rel2 = (ReleaseInfo) obj;
                t1.c.e(rel2, "$rel");
                this$02.startDownload(rel2);
                return;
            case 2:
                // Snooze this version for six hours
                UpdateManager this$03 = (UpdateManager) obj2;
                t1.c.e(this$03, "this$0");
                ReleaseInfo rel3 = (ReleaseInfo) obj;
                t1.c.e(rel3, "$rel");
                ((SharedPreferences) this$03.prefs.a()).edit().putInt("update_snooze_vc", rel3.versionCode).putLong("update_snooze_until", System.currentTimeMillis() + 21600000L).apply();
                return;
            default:
                MainActivity this$04 = (MainActivity) obj2;
                int i3 = MainActivity.STATIC_FLAGS;
                t1.c.e(this$04, "this$0");
                MainBinding mainBinding = this$04.binding;
                if (mainBinding == null) {
                    t1.c.g();
                    throw null;
                }
                // The download reuses the WebView's user agent so the server sees the same client.
                String userAgentString = mainBinding.webView.getSettings().getUserAgentString();
                this$04.downloadWithPermissionCheck((String) obj, userAgentString, null, null);
                return;
        }
    }
}
