package com.torvovo.etaggo.util;

import android.util.Log;

/**
 * Debug logger used across the app.
 */
public class LogUtil {

    private static final String TAG = "ETagGO";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
