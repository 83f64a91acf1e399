/*
 * load reads two keys from the shared app preferences and hands them to the callback
 * synchronously; nothing is cached, so each load sees the current values.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the user's app settings (theme colour, whether videos start playing muted) and hands them
 * to the callback.
 */
public class SettingsInitializer {

    public static final String KEY_THEME_COLOR = "theme_color";
    public static final String KEY_AUTO_PLAY_AND_MUTE = "auto_play_and_mute";

    public interface Callback {
        void onSettingsLoaded(String themeColor, boolean autoPlayAndMute);
    }

    private final Context context;
    private final Callback callback;

    public SettingsInitializer(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        SharedPreferences preferences = AppConfigHelper.preferences(context);
        // The defaults when unset are a null colour and false. getBoolean throws
        // ClassCastException if a non-boolean was stored under the key.
        callback.onSettingsLoaded(preferences.getString(KEY_THEME_COLOR, null),
                preferences.getBoolean(KEY_AUTO_PLAY_AND_MUTE, false));
    }
}
