/*
 * Sends SDK messages to logcat under the single tag "Drateno", and log and info both write at info
 * level. AdvertHelperTest searches captured lines by this tag, so renaming it breaks that check.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * Writes the SDK's log lines through android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "Drateno";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
