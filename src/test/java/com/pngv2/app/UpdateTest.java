/*
 * Tests the in-app update flow against the test API's release: the version check and update
 * dialog, snoozing with Later, forced releases, a verified download with its progress, the detour
 * through install-permission settings, refusal of a bad or short hash, and cancelling a download.
 * The helpers start the activity, wait for dialogs or started activities that arrive after
 * background work, and click dialog buttons and then run the main looper so their handlers finish
 * before the caller asserts.
 */
package com.pngv2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.push.ReleaseInfo;
import app.push.UnknownSourcesDialogListener;
import app.push.UpdateManager;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTestBase {
    /**
     * These 23 bytes are the whole release file, which is why the progress text reads "23 B of 23
     * B".
     */
    private static final byte[] APK = "PK release 3 of the app".getBytes(StandardCharsets.UTF_8);
    /**
     * 64 hex characters, the full length the update code requires of a release hash; a 3-character
     * one is refused in wrongHashIsRefusedWithRetry.
     */
    private static final String SHA256 = "f275c32cb024588e7c1ce82a7230a0de19925e3bbf63d0652a526a61159af11e";

    private AlertDialog updateDialog(boolean force) throws Exception {
        // Version code 3 is above the installed 2, so the check at start offers this release.
        api.setRelease(3, "1.1.0", "Faster pages", force, APK);
        start();
        await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void canInstall(boolean allowed) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(allowed);
    }

    private Intent awaitStarted() throws Exception {
        // The install or settings intent is started only after background download work, so it is
        // polled for; getNextStartedActivity then consumes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void noDialogWhenNoNewerRelease() throws Exception {
        // The same version code as the installed one means no update; lastCheckTime above 0 shows
        // the check did finish.
        api.setRelease(2, "1.0.1", "", false, APK);
        MainActivity a = start();
        await(() -> UpdateManager.lastCheckTime > 0);
        assertFalse(a.updateManager.checking);
        assertNull(a.updateManager.release);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateShownAndLaterSnoozesIt() throws Exception {
        AlertDialog dialog = updateDialog(false);
        assertEquals("Version 1.1.0 is available.\n\nFaster pages", message(dialog));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Clearing the static check time lets refreshUpdateState check again; the snooze set by
        // Later must still keep the count of shown dialogs at one.
        UpdateManager.lastCheckTime = 0;
        activity.refreshUpdateState();
        await(() -> UpdateManager.lastCheckTime > 0 && !activity.updateManager.checking);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forcedReleaseIgnoresSnoozeAndCannotBeDismissed() throws Exception {
        AlertDialog dialog = updateDialog(true);
        assertEquals("Version 1.1.0 is required to keep using the app.\n\nFaster pages", message(dialog));
        // 8 is View.GONE: a forced release hides the Later button.
        assertEquals(8, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A snooze for version 3 lasting an hour (3,600,000 ms) is stored; the new check must
        // still show a fresh dialog, so a forced release ignores it.
        activity.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("update_snooze_vc", 3)
                .putLong("update_snooze_until", System.currentTimeMillis() + 3_600_000L).apply();
        dialog.dismiss();
        UpdateManager.lastCheckTime = 0;
        activity.refreshUpdateState();
        await(() -> ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void verifiedDownloadIsInstalledWithProgress() throws Exception {
        canInstall(true);
        click(updateDialog(false), DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent install = awaitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        ViewGroup views = (ViewGroup) ((ViewGroup) progress.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // After all 23 of 23 bytes the bar stands at 1000, and the text beside it shows received
        // and total sizes.
        assertEquals(1000, ((ProgressBar) views.getChildAt(0)).getProgress());
        assertEquals("23 B of 23 B", ((TextView) views.getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutInstallPermissionSettingsThenInstallOnReturn() throws Exception {
        canInstall(false);
        click(updateDialog(false), DialogInterface.BUTTON_POSITIVE);
        // Without the permission, the downloaded file is kept in apkFile until installing becomes
        // possible.
        await(() -> activity.updateManager.apkFile != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("To install the update, allow PngApp to install apps.", message(ask));
        click(ask, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        canInstall(true);
        // Even a cancelled result from the settings screen leads to a new permission check; now
        // allowed, the kept file is installed and apkFile cleared.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("application/vnd.android.package-archive", awaitStarted().getType());
        assertNull(activity.updateManager.apkFile);
    }

    @Test
    public void wrongHashIsRefusedWithRetry() throws Exception {
        api.setRelease(3, "1.1.0", "", false, APK);
        // Marking a check as just done keeps start() from showing an update dialog, so the latest
        // dialog below is the error.
        UpdateManager.lastCheckTime = System.currentTimeMillis();
        MainActivity a = start();
        String zeros = "0".repeat(64);
        a.updateManager.startDownload(new ReleaseInfo(3, "1.1.0", api.url() + "/app-api/apk/3.apk", APK.length, zeros, "", false));
        await(() -> !a.updateManager.downloading);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The update file is invalid.", message(error));
        assertEquals("Retry", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A release without a full SHA-256 is refused before any download.
        a.updateManager.startDownload(new ReleaseInfo(3, "1.1.0", api.url() + "/app-api/apk/3.apk", 0, "abc", "", false));
        assertFalse(a.updateManager.downloading);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cancelledDownloadInstallsNothing() throws Exception {
        canInstall(true);
        api.setRelease(3, "1.1.0", "", false, APK);
        UpdateManager.lastCheckTime = System.currentTimeMillis();
        UpdateManager manager = start().updateManager;
        manager.startDownload(new ReleaseInfo(3, "1.1.0", api.url() + "/app-api/apk/3.apk", APK.length, SHA256, "", false));
        // Cancel, as the progress dialog's button does, before the result reaches the main thread.
        new UnknownSourcesDialogListener(manager, 0).onClick(manager.dialog, DialogInterface.BUTTON_NEGATIVE);
        // The flag is set at once on the calling thread, while the download may still be running.
        assertTrue(manager.cancelled);
        await(() -> !manager.downloading);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the progress dialog was shown: no install, error or permission dialog followed the
        // cancel.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
