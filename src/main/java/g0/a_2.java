/*
 * Packs three background tasks into one Runnable. The constructor stores four untyped slots and a
 * kind code, and run casts the slots to the types its branch expects, so callers must fill them to
 * match kind. The update branch reads and clears UpdateManager state, then calls its install or
 * error methods. The save branch writes bytes through MediaStore or straight to a public folder,
 * then posts a SaveResultTask to the UI thread. The transport branch finds a backend, decorates
 * the event and hands a GuardedWork to the scheduler's guard.
 */
package g0;

import B.h_2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import app.push.ReleaseInfo;
import app.push.SaveResultTask;
import app.push.UpdateManager;

import b0.i_2;
import b0.j_2;

import c0.g_2;

import com.pngv2.app.MainActivity;
import com.pngv2.app.R;

import e1.GuardedWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class a_2 implements Runnable {
    /**
     * Slot use by kind: owner is DefaultScheduler, MainActivity or UpdateManager; payload is j_2,
     * DataUrlPayload or AlertDialog; target is h_2, the base file name or the download result
     * Pair; extra is i_2, the app name or ReleaseInfo.
     */
    public final Object owner;
    public final Object payload;
    public final Object target;
    public final Object extra;
    public final int kind;

    public a_2(Object owner, Object payload, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // kind 0 schedules a transport event, 1 saves downloaded data, anything else finishes an update download
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                UpdateManager manager = (UpdateManager) this.owner;
                AlertDialog dialog = (AlertDialog) this.payload;
                Pair<Boolean, File> result = (Pair<Boolean, File>) this.target;
                ReleaseInfo rel = (ReleaseInfo) this.extra;
                Objects.requireNonNull(dialog, "$d");
                Objects.requireNonNull(rel, "$rel");
                // The downloading flag is cleared before the liveness check, so it resets even
                // when the activity is gone and nothing else happens.
                manager.downloading = false;
                if (manager.isActivityAlive()) {
                    dialog.dismiss();
                    // A cancelled download only dismisses the progress dialog and shows nothing
                    // more.
                    if (!manager.cancelled) {
                        // A null pair means the download failed outright; a pair whose file is
                        // null means a file came back but is unusable.
                        if (result == null) {
                            manager.showErrorDialog(rel, R.string.update_download_failed);
                            return;
                        } else if (result.getSecond() == null) {
                            manager.showErrorDialog(rel, R.string.update_file_invalid);
                            return;
                        } else {
                            File apk = result.getSecond();
                            // From Android 8.0 on, installing needs the unknown-sources
                            // permission, so without it the user is sent through
                            // showInstallDialog; older versions install directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !manager.activity.getPackageManager().canRequestPackageInstalls()) {
                                manager.showInstallDialog(apk);
                                return;
                            }
                            manager.installApk(apk);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            MainActivity activity = (MainActivity) this.owner;
            String base = (String) this.target;
            Objects.requireNonNull(base, "$base");
            String appName = (String) this.extra;
            Objects.requireNonNull(appName, "$appName");
            Context ctx = activity.getApplicationContext();
            Objects.requireNonNull(ctx, "getApplicationContext(...)");
            J.DataUrlPayload data = (J.DataUrlPayload) this.payload;
            Objects.requireNonNull(data, "d");
            String mime = data.mimeType;
            // isImage picks both the target folder (Pictures or Downloads) and the MediaStore
            // collection.
            boolean isImage = mime.startsWith("image/");
            // The platform mapping wins; the switch runs only when it has no entry, and any other
            // type falls to "bin", so "application/x-foo" with no mapping becomes base + ".bin".
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext == null) {
                switch (mime) {
                    case "image/jpeg":
                        ext = "jpg";
                        break;
                    case "image/webp":
                        ext = "webp";
                        break;
                    case "application/pdf":
                        ext = "pdf";
                        break;
                    case "image/gif":
                        ext = "gif";
                        break;
                    case "image/png":
                        ext = "png";
                        break;
                    default:
                        ext = "bin";
                        break;
                }
            }
            String name = base + "." + ext;
            // Keeps only letters, digits, space, underscore and hyphen before trimming, so
            // "Pixel/Cam 2.0" becomes "PixelCam 20".
            Pattern compile = Pattern.compile("[^A-Za-z0-9 _-]");
            Objects.requireNonNull(compile, "compile(...)");
            String replaceAll = compile.matcher(appName).replaceAll("");
            Objects.requireNonNull(replaceAll, "replaceAll(...)");
            String app = StringsKt.trim(replaceAll).toString();
            // Folder name used when the cleaned name is blank.
            if (StringsKt.isBlank(app)) {
                app = "App";
            }
            boolean ok = true;
            // API 29 and later write through MediaStore with a relative path; older versions write
            // a file directly into the public directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("_display_name", name);
                    cv.put("mime_type", mime);
                    cv.put("relative_path", (isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS) + "/" + app);
                    // The pending flag hides the new entry from other apps until the bytes are
                    // written and the flag is reset to 0 below.
                    cv.put("is_pending", 1);
                    // Images go to the primary external volume; other types use the collection
                    // of downloads there.
                    Uri collection = isImage ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Downloads.getContentUri("external_primary");
                    ContentResolver cr = ctx.getContentResolver();
                    // A null row from insert marks failure without throwing, so nothing is logged
                    // for this case.
                    Uri uri = cr.insert(collection, cv);
                    if (uri == null) {
                        ok = false;
                    } else {
                        try {
                            OutputStream out = cr.openOutputStream(uri);
                            if (out == null) {
                                // Throwing here lets the catch below delete the pending row that
                                // insert created.
                                throw new IllegalStateException("tanpa stream");
                            }
                            try {
                                out.write(data.bytes);
                            } catch (Throwable th) {
                                // closeFinally closes the stream and the throwable is rethrown, as
                                // Kotlin's use block would do.
                                CloseableKt.closeFinally(out, th);
                                throw th;
                            }
                            CloseableKt.closeFinally(out, null);
                            cv.clear();
                            cv.put("is_pending", 0);
                            cr.update(uri, cv, null, null);
                        } catch (Exception e) {
                            // Any failure after the insert removes the half-written row, then the
                            // outer catch logs it and sets ok to false.
                            cr.delete(uri, null, null);
                            throw e;
                        }
                    }
                } catch (Exception ex) {
                    Log.w("PngApp", "simpan berkas gagal", ex);
                    ok = false;
                }
            } else {
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS), app);
                    // The result of mkdirs is not checked; if the folder is missing,
                    // FileOutputStream throws and the catch reports failure.
                    dir.mkdirs();
                    File file = new File(dir, name);
                    Objects.requireNonNull(data.bytes, "array");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(data.bytes);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                    // The scan makes the new file visible to the media index; the MediaStore path
                    // already registers its entry through insert.
                    MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()}, new String[]{mime}, null);
                } catch (Exception ex) {
                    Log.w("PngApp", "simpan berkas gagal", ex);
                    ok = false;
                }
            }
            // The result is posted whether or not the save worked, with the original unsanitised
            // appName.
            activity.runOnUiThread(new SaveResultTask(activity, ok, data, appName));
            return;
        }
        final j_2 transportContext = (j_2) this.payload;
        final h_2 transportLogger = (h_2) this.target;
        final i_2 event = (i_2) this.extra;
        final DefaultScheduler scheduler = (DefaultScheduler) this.owner;
        scheduler.getClass();
        Logger logger = DefaultScheduler.LOGGER;
        try {
            // The backend is looked up by the name held in the transport context's a field.
            g_2 backend = scheduler.backendRegistry.a(transportContext.a);
            // An unregistered backend is logged and the event is dropped without scheduling.
            if (backend == null) {
                String message = "Transport backend '" + transportContext.a + "' is not registered";
                logger.warning(message);
                new IllegalArgumentException(message);
                transportLogger.getClass();
                return;
            }
            final i_2 decorated = ((Z.c) backend).a(event);
            j0.c guard = scheduler.guard;
            // The decorated event, not the original, is wrapped with the scheduler and context and
            // passed to the guard's f method.
            GuardedWork work = new GuardedWork(scheduler, transportContext, decorated, 1);
            ((i0.j_2) guard).f(work);
            transportLogger.getClass();
        } catch (Exception ex) {
            logger.warning("Error scheduling event " + ex.getMessage());
            transportLogger.getClass();
        }
    }
}
