/*
 * Applies one fixed snapshot of download progress to the bar and label built in
 * UpdateManager.startDownload. It touches views, so it has to run on the UI thread. A known total
 * gives a determinate bar and a "done of total" label; an unknown total (zero or less) leaves the
 * bar as it is and shows only the downloaded size.
 */
package app.push;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pngv2.app.R;

import java.util.Objects;

public final class DownloadProgressTask implements Runnable {
    public final /* synthetic */ long totalSize;
    public final /* synthetic */ TextView label;
    public final /* synthetic */ ProgressBar progressBar;
    public final /* synthetic */ long downloadedBytes;
    public final /* synthetic */ UpdateManager manager;

    public DownloadProgressTask(long totalSize, ProgressBar progressBar, long downloadedBytes, TextView label, UpdateManager manager) {
        this.totalSize = totalSize;
        this.progressBar = progressBar;
        this.downloadedBytes = downloadedBytes;
        this.label = label;
        this.manager = manager;
    }

    @Override
    public final void run() {
        ProgressBar bar = this.progressBar;
        Objects.requireNonNull(bar, "$bar");
        TextView label = this.label;
        Objects.requireNonNull(label, "$label");
        long total = this.totalSize;
        long downloaded = this.downloadedBytes;
        Context ctx = this.manager.activity;
        // This check also keeps the division below from dividing by zero.
        if (total > 0) {
            bar.setIndeterminate(false);
            // Progress bar runs from 0 to 1000
            bar.setProgress((int) ((1000 * downloaded) / total));
            label.setText(ctx.getString(R.string.update_progress, Formatter.formatShortFileSize(ctx, downloaded), Formatter.formatShortFileSize(ctx, total)));
            return;
        }
        // The indeterminate state, set when the dialog is built with apkSize ≤ 0, stays in place.
        label.setText(Formatter.formatShortFileSize(ctx, downloaded));
    }
}
