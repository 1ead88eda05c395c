package app.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.I_2;

import java.io.File;

/**
 * All dialog and state methods are expected on the main thread; cancelled is volatile because the
 * download thread reads it.
 */
public final class UpdateManager {
    public volatile boolean cancelled;
    public File apkFile;
    public final Handler mainHandler;
    public final l1.d_2 prefs;
    public boolean downloading;
    public boolean checking;
    public ReleaseInfo release;
    public AlertDialog dialog;
    public final e.l_2 activity;
    public final androidx.activity.result.c installLauncher;
    /**
     * lastCheckTime is static so it is shared across instances and outlives recreated activities.
     */
    public static volatile long lastCheckTime;
    /** A successful check is not repeated within this interval. */
    public static final long CHECK_INTERVAL_MS = 3_600_000L;

    public UpdateManager(e.l_2 act) {
        t1.c.e(act, "act");
        this.activity = act;
        this.prefs = new l1.d_2(new I_2(1, this));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.installLauncher = act.m(new F.ActivityCallback(11, this), new androidx.fragment.app.z_2(3));
    }

    /**
     * Starts VersionChecker off the main thread, unless a check is running or one succeeded within
     * the interval; UpdateCheckTask gets its result.
     */
    public final void checkForUpdate() {
        long now = System.currentTimeMillis();
        if (this.checking || now - lastCheckTime < CHECK_INTERVAL_MS) {
            return;
        }
        this.checking = true;
        new Thread(new VersionChecker(this, WebSessionUtils.getUserAgent(this.activity), WebSessionUtils.getSessionCookie(), now)).start();
    }

    public final boolean isActivityAlive() {
        Activity activity = this.activity;
        return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    public final void showInstallDialog(File file) {
        if (isActivityAlive()) {
            // The file is kept so the install can resume after the user returns from the
            // unknown-sources settings.
            this.apkFile = file;
            ReleaseInfo releaseInfo = this.release;
            boolean z = releaseInfo != null ? releaseInfo.force : false;
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            e.i_2 alertDialogBuilder = new e.i_2(this.activity);
            e.e_2 alertParams = (e.e_2) alertDialogBuilder.b;
            alertParams.d = alertParams.a.getText(2131624002);
            alertParams.f = alertParams.a.getText(2131624000);
            // A forced update's dialogs cannot be cancelled and have no dismiss button, so the
            // user cannot skip it.
            alertParams.k = !z;
            alertDialogBuilder.c(2131624001, new UnknownSourcesDialogListener(this, 1));
            if (!z) {
                alertDialogBuilder.b(2131624018, new UnknownSourcesDialogListener(this, 2));
            }
            AlertDialog alertDialogA = alertDialogBuilder.a();
            alertDialogA.setCanceledOnTouchOutside(false);
            this.dialog = alertDialogA;
            alertDialogA.show();
        }
    }

    public final void installApk(File file) {
        int i = Build.VERSION.SDK_INT;
        Context context = this.activity;
        Uri uri = i >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION
        intent.addFlags(268435457);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, 2131624003, 0).show();
        }
    }

    public final void showErrorDialog(ReleaseInfo rel, int i) {
        if (isActivityAlive()) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            e.i_2 alertDialogBuilder = new e.i_2(this.activity);
            e.e_2 alertParams = (e.e_2) alertDialogBuilder.b;
            alertParams.d = alertParams.a.getText(2131624026);
            alertParams.f = alertParams.a.getText(i);
            alertParams.k = !rel.force;
            alertDialogBuilder.c(2131624025, new DialogOptionListener(this, 0, rel));
            if (!rel.force) {
                alertDialogBuilder.b(2131624018, null);
            }
            AlertDialog alertDialogA = alertDialogBuilder.a();
            alertDialogA.setCanceledOnTouchOutside(false);
            this.dialog = alertDialogA;
            alertDialogA.show();
        }
    }

    public final void showUpdateDialog() {
        ReleaseInfo rel = this.release;
        // No dialog is shown while downloading, because it would replace the progress dialog held
        // in this.dialog.
        if (rel == null || !isActivityAlive() || this.downloading) {
            return;
        }
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        String versionName = rel.versionName;
        // An empty version name falls back to the numeric code.
        if (x1.m_2.h0(versionName)) {
            versionName = String.valueOf(rel.versionCode);
        }
        Context activity = this.activity;
        boolean force = rel.force;
        String string = force ? activity.getString(2131624021, versionName) : activity.getString(2131624017, versionName);
        t1.c.b(string);
        e.i_2 alertDialogBuilder = new e.i_2(activity);
        e.e_2 alertParams = (e.e_2) alertDialogBuilder.b;
        alertParams.d = alertParams.a.getText(2131624026);
        String notes = rel.notes;
        alertParams.f = !x1.m_2.h0(notes) ? string + "\n\n" + notes : string;
        alertParams.k = !force;
        alertDialogBuilder.c(2131624023, new DialogOptionListener(this, 1, rel));
        if (!force) {
            alertDialogBuilder.b(2131624022, new DialogOptionListener(this, 2, rel));
        }
        AlertDialog alertDialogA = alertDialogBuilder.a();
        // Only a forced dialog also blocks outside touches, on top of not being cancelable.
        alertDialogA.setCanceledOnTouchOutside(!force);
        this.dialog = alertDialogA;
        alertDialogA.show();
    }

    public final void startDownload(ReleaseInfo rel) {
        // The downloading flag prevents a second tap from starting a parallel download.
        if (this.downloading || !isActivityAlive()) {
            return;
        }
        // The release must carry a full SHA-256 hex digest
        if (rel.sha256.length() != 64) {
            showErrorDialog(rel, 2131624016);
            return;
        }
        this.downloading = true;
        this.cancelled = false;
        // 20 dp in pixels, e.g. 40 px at density 2.0, used for the dialog padding.
        int i2 = (int) (20.0f * this.activity.getResources().getDisplayMetrics().density);
        final ProgressBar progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        // This matches DownloadProgressTask: with no known size the bar stays indeterminate.
        progressBar.setIndeterminate(rel.apkSize <= 0);
        final TextView textView = new TextView(this.activity);
        textView.setGravity(8388613);
        textView.setPadding(0, i2 / 2, 0, 0);
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(i2, i2, i2, i2 / 2);
        linearLayout.addView(progressBar);
        linearLayout.addView(textView);
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        e.i_2 alertDialogBuilder = new e.i_2(this.activity);
        e.e_2 alertParams = (e.e_2) alertDialogBuilder.b;
        alertParams.d = alertParams.a.getText(2131624019);
        e.e_2 alertParams2 = (e.e_2) alertDialogBuilder.b;
        alertParams2.p = linearLayout;
        alertParams2.k = false;
        if (!rel.force) {
            alertDialogBuilder.b(2131624018, new UnknownSourcesDialogListener(this, 0));
        }
        AlertDialog alertDialogA = alertDialogBuilder.a();
        alertDialogA.setCanceledOnTouchOutside(false);
        this.dialog = alertDialogA;
        alertDialogA.show();
        x1.d_2 idPattern = WebSessionUtils.ID_PATTERN;
        final String userAgent = WebSessionUtils.getUserAgent(this.activity);
        // The download runs off the main thread and gets the dialog and views it updates and
        // closes.
        new Thread(new DownloadTask(this, rel, userAgent, progressBar, textView, alertDialogA)).start();
    }
}
