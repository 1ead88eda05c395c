/*
 * Runnable that passes a device registration to ReportService.registerDevice with the context,
 * push token, user agent and reason captured at construction. Because everything is captured up
 * front, it can be run on another thread. Every kind value takes the same path.
 */
package app.push;

import android.content.Context;

import java.util.Objects;

public final class ReportTask implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Context context;
    public final /* synthetic */ String token;
    public final /* synthetic */ String userAgent;
    public final /* synthetic */ String reason;

    /**
     * Here token is the push token and kind selects the branch.
     */
    public ReportTask(Context context, String token, String userAgent, String reason, int kind) {
        this.kind = kind;
        this.context = context;
        this.token = token;
        this.userAgent = userAgent;
        this.reason = reason;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String token = this.token;
        Context context = this.context;
        String reason = this.reason;
        String userAgent = this.userAgent;
        switch (kind) {
            case 0:
                // A null user agent, reason or context throws NullPointerException before
                // registerDevice is called; the token is not checked and is passed on as it is.
                Objects.requireNonNull(userAgent, "$ua");
                Objects.requireNonNull(reason, "$reason");
                Objects.requireNonNull(context);
                ReportService.registerDevice(context, token, userAgent, reason);
                return;
            default:
                Objects.requireNonNull(userAgent, "$ua");
                Objects.requireNonNull(reason, "$reason");
                Objects.requireNonNull(context);
                ReportService.registerDevice(context, token, userAgent, reason);
                return;
        }
    }
}
