package app.push;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;

import com.pngv2.app.App;
import com.pngv2.app.MainActivity;

/**
 * One handler class serves three result launchers, chosen by kind: 0 file chooser, 1 download
 * permission, anything else notification permission.
 */
public final class ActivityResultHandler implements androidx.activity.result.b_2, T.j_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ ActivityResultHandler(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void f(Object obj) {
        Uri[] uriArr;
        ClipData resultsFromIntent;
        switch (this.kind) {
            case 0:
                // File chooser result: hand the picked files (or the pending capture) to the WebView
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                int i = MainActivity.STATIC_FLAGS;
                MainActivity this$0 = this.activity;
                t1.c.e(this$0, "this$0");
                ValueCallback valueCallback = this$0.filePathCallback;
                // The callback is taken and cleared before it is answered, so it is answered only
                // once; a second result with no pending callback does nothing.
                if (valueCallback != null) {
                    this$0.filePathCallback = null;
                    // Only RESULT_OK (-1) yields files; a cancel answers null so the page's
                    // chooser can close.
                    if (result.a == -1) {
                        Intent c = result.b;
                        if (c != null) {
                            resultsFromIntent = c.getClipData();
                        } else {
                            resultsFromIntent = null;
                        }
                        // A multi-select ClipData wins over the single data Uri, and with neither
                        // the pending capture Uri is used, which covers camera captures that
                        // return no data.
                        if (resultsFromIntent != null) {
                            int resultsFromIntent2 = resultsFromIntent.getItemCount();
                            Uri[] uriArr2 = new Uri[resultsFromIntent2];
                            for (int index = 0; index < resultsFromIntent2; index++) {
                                Uri uri = resultsFromIntent.getItemAt(index).getUri();
                                t1.c.d(uri, "getUri(...)");
                                uriArr2[index] = uri;
                            }
                            uriArr = uriArr2;
                        } else {
                            if (c != null && c.getData() != null) {
                                Uri[] uriArr3 = new Uri[1];
                                Uri data = c.getData();
                                t1.c.b(data);
                                uriArr3[0] = data;
                                uriArr = uriArr3;
                            } else {
                                Uri uri2 = this$0.pendingUri;
                                if (uri2 != null) {
                                    uriArr = new Uri[]{uri2};
                                } else {
                                    uriArr = null;
                                }
                            }
                        }
                    } else {
                        uriArr = null;
                    }
                    valueCallback.onReceiveValue(uriArr);
                    // The capture Uri is cleared after every answer so a later chooser cannot
                    // reuse it.
                    this$0.pendingUri = null;
                    return;
                }
                return;
            case 1:
                // Permission result for a pending download
                Boolean bool = (Boolean) obj;
                int i2 = MainActivity.STATIC_FLAGS;
                MainActivity this$02 = this.activity;
                t1.c.e(this$02, "this$0");
                String[] strArr = this$02.pendingDownloadArgs;
                // The pending args are consumed before the result is checked, so a denied or
                // repeated result cannot replay the download.
                this$02.pendingDownloadArgs = null;
                t1.c.b(bool);
                if (bool.booleanValue() && strArr != null) {
                    String str = strArr[0];
                    t1.c.b(str);
                    // The args are expected in order url, user agent, then two further values that
                    // may be null.
                    this$02.startDownload(str, strArr[1], strArr[2], strArr[3]);
                    return;
                } else if (!bool.booleanValue()) {
                    String string = this$02.getString(2131623991);
                    t1.c.d(string, "getString(...)");
                    this$02.showToast(string);
                    return;
                } else {
                    return;
                }
            default:
                // Notification permission result
                MainActivity this$03 = this.activity;
                Boolean bool2 = (Boolean) obj;
                int i3 = MainActivity.STATIC_FLAGS;
                t1.c.e(this$03, "this$0");
                // Clearing the flag first lets the permission check and any later request proceed.
                this$03.notificationRequested = false;
                this$03.checkPermissionChange();
                boolean pushEnabled = App.pushEnabled;
                if (App.pushEnabled && !WebSessionUtils.isPushAllowed(this$03)) {
                    // On API 33+ a denial with no rationale to show is treated as permanent, so
                    // the dialog is offered even though the user did not grant.
                    boolean permanentlyDenied = Build.VERSION.SDK_INT >= 33 && !bool2.booleanValue() && !C.c.i(this$03);
                    t1.c.b(bool2);
                    boolean booleanValue = bool2.booleanValue();
                    this$03.showPermissionDialog(booleanValue || permanentlyDenied);
                    return;
                }
                this$03.refreshUpdateState();
                return;
        }
    }
}
