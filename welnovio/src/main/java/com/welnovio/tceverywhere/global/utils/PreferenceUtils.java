/*
 * Reads and writes single keys of the shared app preferences. get goes through getAll, so it
 * returns whatever type is stored, or null for a missing key; put stores strings only, and put and
 * remove commit with apply.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;

/**
 * Values the app keeps between runs under a name.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static Object get(Context context, String key) {
        return AppConfigHelper.preferences(context).getAll().get(key);
    }

    public static void put(Context context, String key, String value) {
        AppConfigHelper.preferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        AppConfigHelper.preferences(context).edit().remove(key).apply();
    }
}
