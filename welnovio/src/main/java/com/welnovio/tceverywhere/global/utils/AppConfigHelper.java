/*
 * Holds app-wide settings in static fields. init fills them from a string resource, and saveTheme
 * fills them from the theme's API block and also writes the whole theme as JSON. preferences()
 * gives the one file that DeviceIdentity, PreferenceUtils, SettingsInitializer and ThemeLoader
 * share. Readers see the defaults until those calls have run.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welnovio.tceverywhere.R;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.dal.model.theme.ThemeModel;

/**
 * App-wide settings. The theme URL, where the start reads the theme whose URLs name every other
 * endpoint, is the string resource theme_url, read by init. The other values come from the theme
 * and are set again each time a theme is saved.
 */
public final class AppConfigHelper {

    static final String PREFERENCES = "com.welnovio.tceverywhere.config";
    static final String KEY_THEME = "theme";

    /** The TV provider the user signed in with, shared by the screens that show its logo. */
    public static final MvpdState MVPD_STATE = new MvpdState();

    public static String themeUrl = "";
    public static String castApplicationId = "";
    /** Seconds the auto-city countdown runs. */
    public static long liveTimeoutDuration = 0;
    /** Seconds before a video's end at which the next one is offered. */
    public static int upNextSeconds = 0;
    /**
     * Null until a theme with an API block is saved.
     */
    public static String mvpdTokenRefreshUrl;
    public static String firebaseTokenRefreshUrl;

    private AppConfigHelper() {
    }

    public static void init(Context context) {
        themeUrl = context.getString(R.string.theme_url);
    }

    /**
     * Takes the theme's settings and keeps the theme in the preferences, where ThemeLoader finds it
     * at the next start.
     */
    public static void saveTheme(Context context, ThemeModel theme) {
        ThemeAPIModel api = theme.getThemeAPIModel();
        // Without an API block the previous values stay; only the stored theme is replaced.
        if (api != null) {
            castApplicationId = api.getChromecast_app_id() == null ? "" : api.getChromecast_app_id();
            liveTimeoutDuration = api.getCity_auto_select_timer();
            // The delay arrives as a string, so "10" gives 10; a non-numeric string throws
            // NumberFormatException out of saveTheme before the theme is stored.
            upNextSeconds = api.getUpnext_delay_seconds() == null ? 0 : Integer.parseInt(api.getUpnext_delay_seconds());
            mvpdTokenRefreshUrl = api.getMvpd_auth();
            firebaseTokenRefreshUrl = api.getFirebaseRefreshToken();
        }
        // apply writes asynchronously; ThemeLoader.load reads this key back with Gson.
        preferences(context).edit().putString(KEY_THEME, new Gson().toJson(theme)).apply();
    }

    /** Starts loading the signed-in provider's logo into the image cache. */
    public static void loadMvpdLogo(Context context) {
        if (MVPD_STATE.logoUrl != null) {
            // preload only warms Glide's cache; using the application context ties the load to the
            // app rather than to the caller's screen.
            Glide.with(context.getApplicationContext()).load(MVPD_STATE.logoUrl).preload();
        }
    }

    static SharedPreferences preferences(Context context) {
        // Every caller gets the application context and one private file, so all helpers share the
        // same keys.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
