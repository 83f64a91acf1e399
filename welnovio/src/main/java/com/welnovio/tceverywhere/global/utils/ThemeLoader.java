/*
 * load deserialises the theme JSON that AppConfigHelper.saveTheme wrote and keeps the result until
 * load or clear runs again. logout writes the given tokens through TokenStore and marks the user
 * signed out when no access token is given. It then clears the stored theme.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.welnovio.tceverywhere.auth.AuthManager;
import com.welnovio.tceverywhere.auth.TokenStore;
import com.google.gson.JsonParseException;
import com.drabelix.dal.model.theme.ThemeModel;

/**
 * Reads the theme that AppConfigHelper.saveTheme kept at the last start, so the app has its
 * styling before the splash loads the current one. getTheme is null when none was saved.
 */
public class ThemeLoader {

    private final Context context;
    private ThemeModel theme;

    public ThemeLoader(Context context) {
        // Keeps the application context, so a long-lived loader holds no activity.
        this.context = context.getApplicationContext();
    }

    public void load() {
        String saved = AppConfigHelper.preferences(context).getString(AppConfigHelper.KEY_THEME, null);
        // Reset first, so a missing key leaves getTheme null instead of an earlier result.
        theme = null;
        if (saved != null) {
            try {
                theme = new Gson().fromJson(saved, ThemeModel.class);
            } catch (JsonParseException | IllegalStateException e) {
                theme = null;
            }
        }
    }

    public ThemeModel getTheme() {
        return theme;
    }

    /**
     * Signs the account out on this device: keeps the given account tokens (null: none) in place of
     * the saved ones, and forgets the saved theme, so the next start loads it as for this user.
     */
    public void logout(Context context, String accessToken, String refreshToken, String cleengToken) {
        new TokenStore().saveFirebaseTokens(context, accessToken, refreshToken, cleengToken);
        // A null access token also drops the stored user name and the signed-in flag.
        if (accessToken == null) {
            PreferenceUtils.remove(context, "PERSISTANCE_KEY_FIREBASE_USER_NAME");
            AuthManager.instance.setLoggedIn(false);
        }
        clear();
    }

    /** Forgets the saved theme (on sign-out the next start loads a fresh one). */
    public void clear() {
        AppConfigHelper.preferences(context).edit().remove(AppConfigHelper.KEY_THEME).apply();
        theme = null;
    }
}
