package com.pngv2.app;

import android.app.Application;

/**
 * Static flags read at each use; tests overwrite API_BASE and DEBUG_TOAST before the activity
 * starts.
 */
public class App extends Application {
    /** Push is required: without notifications the app asks for them. */
    public static boolean pushEnabled = true;
    /** A push client is present, so the token is registered and topics are applied. */
    public static boolean firebaseEnabled = true;
    /** Shows ReportService's debug toasts. */
    public static boolean DEBUG_TOAST = false;
    /** The app API's address; runs and tests here point it at the stand-in on this machine. */
    public static String API_BASE = "https://app.example";
}
