/*
 * Receives activity results for MainActivity and picks a branch by kind, which is fixed at
 * construction. Kind 0 passes file-chooser picks to the WebView's pending file callback. Kind 1
 * resumes or refuses a download that was waiting on a permission request. Any other kind handles
 * the answer to the notification permission request. The type of obj depends on kind: an
 * ActivityResult for 0 and a Boolean otherwise. Each branch reads and then clears its own pending
 * state on the activity (filePathCallback and pendingUri, pendingDownloadArgs,
 * notificationRequested), so each request is used up once.
 */
package app.push;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import com.pngv2.app.App;
import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

import java.util.Objects;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult; obj is cast without a check, so the launcher using
     * this callback must have the contract that matches its kind.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ ActivityResultHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Uri[] uris;
        ClipData clipData;
        switch (this.kind) {
            case 0:
                // File chooser result: hand the picked files (or the pending capture) to the WebView
                ActivityResult result = (ActivityResult) obj;
                ValueCallback valueCallback = activity.filePathCallback;
                if (valueCallback != null) {
                    // The callback is detached before it is answered, so it is answered only once;
                    // when no callback is pending, the result is dropped.
                    activity.filePathCallback = null;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            clipData = intent.getClipData();
                        } else {
                            clipData = null;
                        }
                        // Order of precedence: clip data from a multi-select (three picked items
                        // give three URIs), then the single data URI, then pendingUri prepared
                        // before launch, and otherwise null.
                        if (clipData != null) {
                            int count = clipData.getItemCount();
                            Uri[] picked = new Uri[count];
                            for (int index = 0; index < count; index++) {
                                Uri uri = clipData.getItemAt(index).getUri();
                                Objects.requireNonNull(uri, "getUri(...)");
                                picked[index] = uri;
                            }
                            uris = picked;
                        } else {
                            if (intent != null && intent.getData() != null) {
                                Uri[] single = new Uri[1];
                                Uri data = intent.getData();
                                Objects.requireNonNull(data);
                                single[0] = data;
                                uris = single;
                            } else {
                                Uri capture = activity.pendingUri;
                                if (capture != null) {
                                    uris = new Uri[]{capture};
                                } else {
                                    uris = null;
                                }
                            }
                        }
                    } else {
                        // Any result other than RESULT_OK passes null, which the WebView takes as
                        // a cancelled selection.
                        uris = null;
                    }
                    valueCallback.onReceiveValue(uris);
                    // pendingUri is cleared after every delivery, cancels included, so a stale
                    // capture is never offered to the next chooser.
                    activity.pendingUri = null;
                    return;
                }
                return;
            case 1:
                // Permission result for a pending download
                Boolean granted = (Boolean) obj;
                String[] args = activity.pendingDownloadArgs;
                // The args are cleared before the answer is read, so they serve at most one
                // request; a grant that arrives with no args does nothing.
                activity.pendingDownloadArgs = null;
                Objects.requireNonNull(granted);
                if (granted.booleanValue() && args != null) {
                    String url = args[0];
                    Objects.requireNonNull(url);
                    // args must hold at least four entries; only args[0] is checked for null, and
                    // the rest are passed on as they are.
                    activity.startDownload(url, args[1], args[2], args[3]);
                    return;
                } else if (!granted.booleanValue()) {
                    String string = activity.getString(R.string.error_generic);
                    Objects.requireNonNull(string, "getString(...)");
                    activity.showToast(string);
                    return;
                } else {
                    return;
                }
            default:
                // Notification permission result
                Boolean notificationsGranted = (Boolean) obj;
                // The request flag is reset and the permission state re-read before the code
                // decides whether a dialog is needed.
                activity.notificationRequested = false;
                activity.checkPermissionChange();
                if (App.pushEnabled && !WebSessionUtils.isPushAllowed(activity)) {
                    // Only on API 33+, where POST_NOTIFICATIONS is a runtime permission: a refusal
                    // with no rationale expected means the system will not prompt again. Refused
                    // with rationale false gives true; refused with rationale true gives false.
                    boolean permanentlyDenied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationsGranted.booleanValue() && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
                    Objects.requireNonNull(notificationsGranted);
                    activity.showPermissionDialog(notificationsGranted.booleanValue() || permanentlyDenied);
                    return;
                }
                // Reached when push is disabled or notifications are already allowed.
                activity.refreshUpdateState();
                return;
        }
    }
}
