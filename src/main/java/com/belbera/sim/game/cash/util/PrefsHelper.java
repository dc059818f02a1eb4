/*
 * Static getters and setters over one preferences file, opened again on each call. Writes use
 * apply, so they return before the data reaches disk.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings and game progress, kept in the "cash" preferences file.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cash", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A missing long reads as 0, as last_play_time does before the first pause.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives the default text rather than null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
