/*
 * Hosts the portal in one WebView and wires its clients, listeners, JS bridge and result launchers
 * to this activity in onCreate, before the first page load. The helper classes receive the
 * activity itself and read or write its public fields. So pendingUri, filePathCallback,
 * pendingDownloadArgs and notificationRequested are state shared between a request and the
 * callback that answers it. Login and push-permission state are compared with their last seen
 * values, and a change queues a push registration on ReportService.executor when a push client is
 * present. A splash covers the page until the first finished load or the timeout, whichever comes
 * first.
 */
package com.pngv2.app;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.push.ActivityDownloadListener;
import app.push.ActivityResultHandler;
import app.push.ActivityTask;
import app.push.DialogClickHandler;
import app.push.ImageLongClickListener;
import app.push.MainWebViewClient;
import app.push.OfflineRetryListener;
import app.push.PushPermissionRequest;
import app.push.ReportService;
import app.push.ReportTask;
import app.push.ScrollRefreshListener;
import app.push.UpdateManager;
import app.push.UrlOverrideClient;
import app.push.WebAppBridge;
import app.push.WebSessionUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import j1.MainBinding;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The one screen: the portal in a WebView, with downloads, the JS bridge, push registration and self-update. */
public class MainActivity extends AppCompatActivity {
    /**
     * The first load and isPortal both use this URL; isPortal compares only its host, ignoring
     * case, and accepts either http or https.
     */
    public static final String PORTAL_URL = "https://portal.example";
    /** The splash goes after this long even when the page never finishes. */
    public static final long SPLASH_TIMEOUT_MS = 8000;

    /**
     * Set first in onCreate; the methods below reach the views through it, so they need onCreate
     * to have run.
     */
    public MainBinding binding;
    public WebAppBridge jsBridge;
    /**
     * The page's unanswered file-chooser callback; a new chooser answers the old one with null
     * before replacing it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Where the camera option writes its photo; null when no capture file could be made.
     */
    public Uri pendingUri;
    /**
     * The url, userAgent, contentDisposition and mimeType of a download that waits while the
     * storage permission is asked, in startDownload's argument order.
     */
    public String[] pendingDownloadArgs;
    /**
     * Set by PushPermissionRequest before it launches, so repeated requests are dropped until the
     * result handler clears it.
     */
    public boolean notificationRequested;
    /**
     * Kept so showPermissionDialog shows at most one dialog at a time.
     */
    public AlertDialog permissionDialog;
    /**
     * URL of the last failed main-frame load, written by onPageLoadFailed.
     */
    public String lastPageUrl;
    /**
     * The page's fullscreen view, added over the decor view; non-null exactly while fullscreen is
     * shown.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ActivityResultLauncher<Intent> fileLauncher;
    public ActivityResultLauncher<String> storageLauncher;
    public ActivityResultLauncher<String> notificationLauncher;
    public UpdateManager updateManager;
    /**
     * Last seen values; checkPermissionChange and syncLoginState compare fresh readings with these
     * to spot a change.
     */
    boolean pushAllowed;
    boolean loggedIn;
    /**
     * Main-looper handler, so the splash timeout runs on the UI thread and markPageLoaded can
     * remove it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance, so removeCallbacks in markPageLoaded matches the exact Runnable that onCreate
     * posted.
     */
    final ActivityTask splashTimeout = new ActivityTask(this, 1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // All launchers are registered here because the activity result API refuses registration
        // once the activity is started; the number tells the handler which launcher it answers.
        fileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        storageLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 1));
        notificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 2));
        // Created before the WebView setup, since the clients and listeners below receive this
        // activity and may read these fields.
        updateManager = new UpdateManager(this);
        jsBridge = new WebAppBridge(this);

        WebView web = binding.webView;
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Multiple windows on makes the engine call onCreateWindow for popups instead of loading
        // them in place.
        settings.setSupportMultipleWindows(true);
        // Agent and cookies are set before loadUrl below, so the first request already carries
        // them.
        settings.setUserAgentString(WebSessionUtils.getUserAgent(this));
        WebSessionUtils.writeAppCookies(this);
        // Pages reach the bridge as window.PngApp.
        web.addJavascriptInterface(jsBridge, "PngApp");
        web.setWebViewClient(new MainWebViewClient(this));
        web.setWebChromeClient(new ChromeClient());
        web.setDownloadListener(new ActivityDownloadListener(this));
        web.setOnLongClickListener(new ImageLongClickListener(this));
        web.getViewTreeObserver().addOnScrollChangedListener(new ScrollRefreshListener(this));
        binding.swipeRefresh.setOnRefreshListener(web::reload);
        binding.retryButton.setOnClickListener(new OfflineRetryListener(this));

        // Baselines that later changes are compared with.
        pushAllowed = WebSessionUtils.isPushAllowed(this);
        loggedIn = WebSessionUtils.hasSessionCookie();
        // Kind 0 with reason start; changes found later register with kind 1.
        registerPush(0, "start");
        // Posted before the load, so a page that never finishes still loses the splash after
        // SPLASH_TIMEOUT_MS.
        handler.postDelayed(splashTimeout, SPLASH_TIMEOUT_MS);
        web.loadUrl(PORTAL_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a permission changed in system settings while the app was away.
        checkPermissionChange();
        refreshUpdateState();
    }

    public void showToast(String message) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void hideSplash(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden splash takes no layout space.
        binding.splash.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** A finished page hides the splash before its timeout. */
    public void markPageLoaded(boolean loaded) {
        // false leaves both the pending timeout and the splash as they are.
        if (loaded) {
            handler.removeCallbacks(splashTimeout);
            hideSplash(true);
        }
    }

    /** The main frame failed: the offline screen shows and keeps the URL for its retry. */
    public static void onPageLoadFailed(MainActivity activity, String url) {
        // Stored before the offline screen shows, so its retry can reload this URL.
        activity.lastPageUrl = url;
        activity.binding.offlineLayout.setVisibility(View.VISIBLE);
        // Stops any pull-to-refresh spinner and drops the splash so the offline screen is seen.
        activity.binding.swipeRefresh.setRefreshing(false);
        activity.hideSplash(true);
        activity.runOnUiThread(new ActivityTask(activity, 0));
    }

    /** The bridge answers on portal pages only; a session cookie that comes or goes registers again. */
    public static void syncLoginState(MainActivity activity) {
        // The bridge flag follows the host of the bridge's current URL, using the same rule as
        // link handling.
        activity.jsBridge.enabled = isPortal(Uri.parse(activity.jsBridge.currentUrl));
        boolean loggedIn = WebSessionUtils.hasSessionCookie();
        // Only a change registers: a session cookie appearing sends login, one disappearing sends
        // logout, equal values do nothing.
        if (loggedIn != activity.loggedIn) {
            activity.loggedIn = loggedIn;
            activity.registerPush(1, loggedIn ? "login" : "logout");
        }
    }

    static boolean isPortal(Uri uri) {
        String scheme = uri.getScheme();
        return ("https".equals(scheme) || "http".equals(scheme))
                && Uri.parse(PORTAL_URL).getHost().equalsIgnoreCase(uri.getHost());
    }

    void registerPush(int kind, String why) {
        // With no push client nothing is read or queued.
        if (!App.firebaseEnabled) {
            return;
        }
        // Token and user agent are read here on the main thread; the report runs on
        // ReportService.executor with the application context rather than the activity.
        String token = FirebaseMessaging.getInstance().getToken();
        String userAgent = binding.webView.getSettings().getUserAgentString();
        ReportService.executor.execute(new ReportTask(getApplicationContext(), token, userAgent, why, kind));
    }

    /** Portal pages stay in the WebView; anything else opens in another app. */
    public boolean tryOpenExternal(Uri uri) {
        // false tells the caller to keep loading in the WebView; true means the URL was handed to
        // another app, or a toast said none could open it.
        if (isPortal(uri)) {
            return false;
        }
        openExternalUrl(uri.toString());
        return true;
    }

    public void openExternalUrl(String url) {
        // A scheme no installed app handles ends in a toast instead of a crash.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.no_app_to_open));
        }
    }

    public void downloadWithPermissionCheck(String url, String userAgent, String contentDisposition, String mimeType) {
        // Case-insensitive prefix check, so DATA:... counts too; data URLs never reach
        // DownloadManager.
        if (url.regionMatches(true, 0, "data:", 0, 5)) {
            saveDataUrl(url, null);
            return;
        }
        // Public Downloads needs the storage permission below API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Kept so the storage permission result can resume the download with the same
            // arguments.
            pendingDownloadArgs = new String[]{url, userAgent, contentDisposition, mimeType};
            storageLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        startDownload(url, userAgent, contentDisposition, mimeType);
    }

    public void startDownload(String url, String userAgent, String contentDisposition, String mimeType) {
        try {
            // The disposition header wins when present: attachment; filename="report.pdf" gives
            // report.pdf.
            String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
            // DownloadManager.Request rejects non-http(s) URIs with a runtime exception, so an ftp
            // URL ends in the toast below.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            if (userAgent != null) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            // The WebView's cookies for this URL go along, so a file behind the portal login
            // downloads with the same session.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        } catch (RuntimeException e) {
            showToast(getString(R.string.error_generic));
        }
    }

    /** Decodes a data: URL and saves it off the main thread (g0.a_2 kind 1). */
    public void saveDataUrl(String dataUrl, String fileName) {
        int comma = dataUrl.indexOf(',');
        // Both the prefix and a comma are needed; without a comma there is no body.
        if (!dataUrl.regionMatches(true, 0, "data:", 0, 5) || comma < 0) {
            showToast(getString(R.string.error_generic));
            return;
        }
        // The metadata between data: and the comma, split on semicolons: data:image/png;base64,...
        // gives [image/png, base64].
        String[] meta = dataUrl.substring(5, comma).split(";");
        // An empty type, as in data:,Hello, falls back to text/plain; splitting an empty string
        // yields one empty element, so meta always has an element for the lookups here and below.
        String mime = meta.length > 0 && !meta[0].isEmpty() ? meta[0].toLowerCase() : "text/plain";
        String body = dataUrl.substring(comma + 1);
        byte[] bytes;
        try {
            // Base64 is used only when the last parameter says so; otherwise the body is
            // percent-decoded, so data:,Hello%20world saves the UTF-8 bytes of Hello world. Bad
            // Base64 throws IllegalArgumentException, caught below.
            bytes = meta[meta.length - 1].equalsIgnoreCase("base64")
                    ? Base64.decode(body, Base64.DEFAULT) : Uri.decode(body).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            showToast(getString(R.string.error_generic));
            return;
        }
        // Only the last path part is kept and its last extension dropped: a/b/photo.tar.gz becomes
        // photo.tar.
        String base = fileName == null ? "" : new File(fileName).getName().replaceFirst("\\.[^.]*$", "").trim();
        // A null, blank or extension-only name such as .png leaves nothing, so a timestamped name
        // is used.
        if (base.isEmpty()) {
            base = "download_" + System.currentTimeMillis();
        }
        // Decoding ran on the calling thread; the payload, base name and app name go to a new
        // background thread.
        new Thread(new g0.a_2(this, new J.DataUrlPayload(bytes, mime), base, getString(R.string.app_name), 1)).start();
    }

    /** A change of the push permission rewrites the app cookie and registers again. */
    public void checkPermissionChange() {
        // Only a change from the last seen value rewrites the cookies and registers again with
        // kind 1.
        boolean allowed = WebSessionUtils.isPushAllowed(this);
        if (allowed != pushAllowed) {
            pushAllowed = allowed;
            WebSessionUtils.writeAppCookies(this);
            registerPush(1, "permission");
        }
    }

    /** Asks for notifications: in the settings when only they can allow them, else by asking again. */
    public void showPermissionDialog(boolean canOpenSettings) {
        // A dialog already on screen is kept, so repeated calls don't stack dialogs.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        // Not cancelable, so back or an outside touch can't dismiss it and the user must pick a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.notification_title)
                .setMessage(R.string.notification_message)
                .setCancelable(false)
                .setNegativeButton(R.string.action_close_app, new DialogClickHandler(this, 1));
        // The positive button opens the app's notification settings, or asks the system again
        // through PushPermissionRequest.
        if (canOpenSettings) {
            builder.setPositiveButton(R.string.open_settings, new DialogClickHandler(this, 0));
        } else {
            builder.setPositiveButton(R.string.action_allow, (dialog, which) -> {
                // Cleared before asking, so a later call can show a fresh dialog.
                permissionDialog = null;
                new PushPermissionRequest(jsBridge).run();
            });
        }
        // Kept for the isShowing check above.
        permissionDialog = builder.show();
    }

    public void openAppNotificationSettings() {
        // Action and extra are given as strings; they open the notification settings screen for
        // this package.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.no_app_to_open));
        }
    }

    public void refreshUpdateState() {
        updateManager.checkForUpdate();
    }

    /**
     * Inner class, so it reads and writes the activity's chooser and fullscreen fields directly.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            // WebView expects each callback answered once; a chooser still pending gets null
            // before the new one takes its place.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            // The page's own intent is wrapped in a chooser so a camera option can be added beside
            // it.
            Intent chooser = Intent.createChooser(params.createIntent(), null);
            try {
                // The photo file lives under cache/captures and is shared through the
                // FileProvider; if that fails, the chooser opens without a camera option and
                // pendingUri stays null.
                File dir = new File(getCacheDir(), "captures");
                dir.mkdirs();
                pendingUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider",
                        File.createTempFile("capture", ".jpg", dir));
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, pendingUri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } catch (IOException | IllegalArgumentException e) {
                pendingUri = null;
            }
            try {
                // The answer comes back through fileLauncher's handler; true tells WebView the
                // callback will be answered.
                fileLauncher.launch(chooser);
                return true;
            } catch (ActivityNotFoundException e) {
                // No activity can pick files: the state is cleared and false tells WebView the
                // chooser was not shown.
                filePathCallback = null;
                pendingUri = null;
                return false;
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // One fullscreen view at a time; a second is refused by telling its callback it is
            // hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            ((ViewGroup) getWindow().getDecorView()).removeView(customView);
            customView = null;
            // The page is told only after the view is removed and the field cleared.
            customViewCallback.onCustomViewHidden();
        }

        /** A popup gets a throwaway WebView whose first navigation goes to tryOpenExternal. */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup WebView is never added to the layout; its client only catches the first
            // navigation.
            WebView popup = new WebView(MainActivity.this);
            popup.setWebViewClient(new UrlOverrideClient(MainActivity.this, popup));
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
            resultMsg.sendToTarget();
            return true;
        }
    }
}
