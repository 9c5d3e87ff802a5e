/*
 * Wraps one private preferences file for the SDK's strings, ints and booleans. Writes use apply,
 * which updates the in-memory copy at once and saves to disk in the background. So a read right
 * after a put already sees the new value.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the SDK's values in one SharedPreferences file; a missing key reads "", 0 or false.
 */
public class SharedPrefs {
    private static final String FILE_NAME = "drateno_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // DeviceUtils and the stored ad error list rely on "" meaning that nothing is stored yet.
        return prefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
