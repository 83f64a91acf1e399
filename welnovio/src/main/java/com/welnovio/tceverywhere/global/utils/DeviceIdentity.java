/*
 * Returns a random UUID string kept under a fixed key in the shared app preferences, creating and
 * storing it on the first call.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id for this installation, made on first use and kept in the preferences.
 */
public final class DeviceIdentity {

    private static final String KEY = "device_id";

    private DeviceIdentity() {
    }

    /**
     * synchronized, so two first calls at once cannot each create and store a different id.
     */
    public static synchronized String getId(Context context) {
        SharedPreferences preferences = AppConfigHelper.preferences(context);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
