package app.push;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DownloadProgressTask implements Runnable {
    public final /* synthetic */ long totalSize;
    public final /* synthetic */ TextView label;
    public final /* synthetic */ ProgressBar progressBar;
    public final /* synthetic */ long downloadedBytes;
    public final /* synthetic */ UpdateManager manager;

    public DownloadProgressTask(long j, ProgressBar progressBar, long j2, TextView textView, UpdateManager updateManager) {
        this.totalSize = j;
        this.progressBar = progressBar;
        this.downloadedBytes = j2;
        this.label = textView;
        this.manager = updateManager;
    }

    @Override
    public final void run() {
        ProgressBar bar = this.progressBar;
        t1.c.e(bar, "$bar");
        TextView label = this.label;
        t1.c.e(label, "$label");
        UpdateManager this$0 = this.manager;
        t1.c.e(this$0, "this$0");
        long total = this.totalSize;
        long downloaded = this.downloadedBytes;
        Context ctx = this$0.activity;
        // An unknown or zero total leaves the bar indeterminate and shows only the bytes received,
        // which also avoids dividing by zero.
        if (total > 0) {
            bar.setIndeterminate(false);
            // Progress bar runs from 0 to 1000
            bar.setProgress((int) ((1000 * downloaded) / total));
            label.setText(ctx.getString(2131624024, Formatter.formatShortFileSize(ctx, downloaded), Formatter.formatShortFileSize(ctx, total)));
            return;
        }
        label.setText(Formatter.formatShortFileSize(ctx, downloaded));
    }
}
