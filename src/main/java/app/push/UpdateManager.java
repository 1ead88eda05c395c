/*
 * Runs the in-app update flow for one activity. checkForUpdate starts a background VersionChecker,
 * and UpdateCheckTask stores the release and calls showUpdateDialog. The update or retry button
 * calls startDownload, which shows a progress dialog and starts DownloadTask on a thread.
 * showInstallDialog asks for the unknown-sources permission, and installApk hands the file to the
 * system installer. The flags checking and downloading keep a check or a download from starting
 * twice. Each show method dismisses the current dialog before replacing it, so at most one update
 * dialog is open.
 */
package app.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pngv2.app.R;

import java.io.File;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public final class UpdateManager {
    /**
     * Volatile because the UI sets it and the download thread reads it.
     */
    public volatile boolean cancelled;
    /**
     * APK waiting for the install permission; it is cleared when the user gives up or settings
     * cannot be opened.
     */
    public File apkFile;
    public final Handler mainHandler;
    /**
     * The "update" preferences file, opened on first use; it holds the snooze keys.
     */
    public final Lazy<SharedPreferences> prefs;
    public boolean downloading;
    public boolean checking;
    public ReleaseInfo release;
    public AlertDialog dialog;
    public final AppCompatActivity activity;
    public final ActivityResultLauncher<Intent> installLauncher;
    /**
     * Static, so it is shared by every instance and survives activity recreation; only
     * UpdateCheckTask sets it, and only after a non-null result.
     */
    public static volatile long lastCheckTime;
    /** A successful check is not repeated within this interval. */
    public static final long CHECK_INTERVAL_MS = 3_600_000L;

    public UpdateManager(AppCompatActivity act) {
        Objects.requireNonNull(act, "act");
        this.activity = act;
        this.prefs = LazyKt.lazy(() -> act.getSharedPreferences("update", Context.MODE_PRIVATE));
        this.mainHandler = new Handler(Looper.getMainLooper());
        // registerForActivityResult must be called before the activity is started, so this object
        // has to be built during activity creation.
        this.installLauncher = act.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new F.ActivityCallback(this));
    }

    /**
     * Starts VersionChecker off the main thread, unless a check is running or one succeeded within
     * the interval; UpdateCheckTask gets its result.
     */
    public final void checkForUpdate() {
        long now = System.currentTimeMillis();
        // With a success at t=0, any call before t=3,600,000 ms returns early.
        if (this.checking || now - lastCheckTime < CHECK_INTERVAL_MS) {
            return;
        }
        // Set before the thread starts, so a second call made while the check runs returns early;
        // UpdateCheckTask clears it.
        this.checking = true;
        new Thread(new VersionChecker(this, WebSessionUtils.getUserAgent(this.activity), WebSessionUtils.getSessionCookie(), now)).start();
    }

    public final boolean isActivityAlive() {
        Activity activity = this.activity;
        return (activity.isFinishing() || activity.isDestroyed()) ? false : true;
    }

    public final void showInstallDialog(File file) {
        if (isActivityAlive()) {
            this.apkFile = file;
            ReleaseInfo releaseInfo = this.release;
            // With no stored release, the dialog is treated as not forced.
            boolean force = releaseInfo != null ? releaseInfo.force : false;
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
            alertDialogBuilder.setTitle(R.string.install_permission_title);
            alertDialogBuilder.setMessage(R.string.install_permission_message);
            // A forced update cannot be dismissed with back and gets no cancel button, so the user
            // can only go to settings.
            alertDialogBuilder.setCancelable(!force);
            alertDialogBuilder.setPositiveButton(R.string.open_settings, new UnknownSourcesDialogListener(this, 1));
            if (!force) {
                alertDialogBuilder.setNegativeButton(R.string.action_cancel, new UnknownSourcesDialogListener(this, 2));
            }
            AlertDialog newDialog = alertDialogBuilder.create();
            newDialog.setCanceledOnTouchOutside(false);
            this.dialog = newDialog;
            newDialog.show();
        }
    }

    public final void installApk(File file) {
        int sdk = Build.VERSION.SDK_INT;
        Context context = this.activity;
        Uri uri = sdk >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a plain Context, and the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showErrorDialog(ReleaseInfo rel, int messageId) {
        if (isActivityAlive()) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
            alertDialogBuilder.setTitle(R.string.update_title);
            alertDialogBuilder.setMessage(messageId);
            alertDialogBuilder.setCancelable(!rel.force);
            alertDialogBuilder.setPositiveButton(R.string.action_retry, new DialogOptionListener(this, 0, rel));
            if (!rel.force) {
                // A null listener only closes the dialog.
                alertDialogBuilder.setNegativeButton(R.string.action_cancel, null);
            }
            AlertDialog newDialog = alertDialogBuilder.create();
            newDialog.setCanceledOnTouchOutside(false);
            this.dialog = newDialog;
            newDialog.show();
        }
    }

    public final void showUpdateDialog() {
        ReleaseInfo rel = this.release;
        // An update offer never interrupts a running download.
        if (rel == null || !isActivityAlive() || this.downloading) {
            return;
        }
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        String versionName = rel.versionName;
        if (StringsKt.isBlank(versionName)) {
            // A blank name falls back to the code, so code 42 shows as "42".
            versionName = String.valueOf(rel.versionCode);
        }
        Context activity = this.activity;
        boolean force = rel.force;
        String string = force ? activity.getString(R.string.update_required, versionName) : activity.getString(R.string.update_available, versionName);
        Objects.requireNonNull(string);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.update_title);
        String notes = rel.notes;
        // Notes follow the headline after a blank line and are left out when blank.
        alertDialogBuilder.setMessage(!StringsKt.isBlank(notes) ? string + "\n\n" + notes : string);
        alertDialogBuilder.setCancelable(!force);
        alertDialogBuilder.setPositiveButton(R.string.action_update, new DialogOptionListener(this, 1, rel));
        if (!force) {
            alertDialogBuilder.setNegativeButton(R.string.action_later, new DialogOptionListener(this, 2, rel));
        }
        AlertDialog newDialog = alertDialogBuilder.create();
        // Only optional updates close on an outside touch.
        newDialog.setCanceledOnTouchOutside(!force);
        this.dialog = newDialog;
        newDialog.show();
    }

    public final void startDownload(ReleaseInfo rel) {
        if (this.downloading || !isActivityAlive()) {
            return;
        }
        // The release must carry a full SHA-256 hex digest
        if (rel.sha256.length() != 64) {
            showErrorDialog(rel, R.string.update_file_invalid);
            return;
        }
        // The flags are set before the UI is built; cancelled is reset so an earlier cancel cannot
        // stop this download.
        this.downloading = true;
        this.cancelled = false;
        // 20 dp in pixels: at density 2.0 this is 40 px, and the label's top padding is 20 px.
        int padding = (int) (20.0f * this.activity.getResources().getDisplayMetrics().density);
        final ProgressBar progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        // 1000 steps, matching the scale that DownloadProgressTask computes.
        progressBar.setMax(1000);
        progressBar.setIndeterminate(rel.apkSize <= 0);
        final TextView textView = new TextView(this.activity);
        textView.setGravity(Gravity.END);
        textView.setPadding(0, padding / 2, 0, 0);
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(padding, padding, padding, padding / 2);
        linearLayout.addView(progressBar);
        linearLayout.addView(textView);
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setTitle(R.string.update_downloading);
        alertDialogBuilder.setView(linearLayout);
        // Back and outside touches are ignored; only the cancel button can stop an optional
        // download, and forced ones have no cancel button.
        alertDialogBuilder.setCancelable(false);
        if (!rel.force) {
            alertDialogBuilder.setNegativeButton(R.string.action_cancel, new UnknownSourcesDialogListener(this, 0));
        }
        AlertDialog newDialog = alertDialogBuilder.create();
        newDialog.setCanceledOnTouchOutside(false);
        this.dialog = newDialog;
        newDialog.show();
        final String userAgent = WebSessionUtils.getUserAgent(this.activity);
        // DownloadTask runs off the main thread and receives the bar, label and dialog built here.
        new Thread(new DownloadTask(this, rel, userAgent, progressBar, textView, newDialog)).start();
    }
}
