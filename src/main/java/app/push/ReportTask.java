package app.push;

import android.content.Context;

import java.util.Objects;

/**
 * Both kinds currently run the same device registration on a background thread.
 */
public final class ReportTask implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Context context;
    public final /* synthetic */ String url;
    public final /* synthetic */ String userAgent;
    public final /* synthetic */ String reason;

    /**
     * Here str is the reason text and i selects the kind.
     */
    public ReportTask(Context context, String url, String userAgent, String str, int i) {
        this.kind = i;
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.reason = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.url;
        Context context = this.context;
        String str2 = this.reason;
        String str3 = this.userAgent;
        switch (i) {
            case 0:
                Objects.requireNonNull(str3, "$ua");
                Objects.requireNonNull(str2, "$reason");
                Objects.requireNonNull(context);
                ReportService.registerDevice(context, str, str3, str2);
                return;
            default:
                Objects.requireNonNull(str3, "$ua");
                Objects.requireNonNull(str2, "$reason");
                Objects.requireNonNull(context);
                ReportService.registerDevice(context, str, str3, str2);
                return;
        }
    }
}
