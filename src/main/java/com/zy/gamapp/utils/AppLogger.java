package com.zy.gamapp.utils;

import android.util.Log;

/**
 * The app's log: {@link #e} for errors and noteworthy results, {@link #d} for routine call
 * results (debug level).
 */
public final class AppLogger {

    private static final String TAG = "GamApp";

    private AppLogger() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
