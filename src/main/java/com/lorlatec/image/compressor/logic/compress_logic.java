/*
 * Reads and writes long values by key in one private SharedPreferences file; putLong uses apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.lorlatec.image.compressor.logic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last values entered in the custom size dialogs.
 */
public class compress_logic {

    private static final String PREFS = "compress_logic";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
