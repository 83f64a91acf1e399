/*
 * Persists four token strings in one private SharedPreferences file and copies them into a
 * SinclairDal in restore. Writes go through put, which removes a key when its value is null. Every
 * write uses apply, so it returns before the data reaches disk. clear wipes all four tokens
 * together.
 */
package com.welnovio.tceverywhere.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabelix.dal.SinclairDal;

/**
 * Keeps the TV-provider token and the account tokens in the app's preferences, and gives them back
 * to the data layer when it is made.
 */
public class TokenStore {

    private static final String PREFERENCES = "com.welnovio.tceverywhere.tokens";
    private static final String MVPD_TOKEN = "mvpd_token";
    private static final String ACCESS_TOKEN = "firebase_access_token";
    private static final String REFRESH_TOKEN = "firebase_refresh_token";
    private static final String CLEENG_TOKEN = "cleeng_token";

    public void saveMvpdToken(Context context, String token) {
        put(context, MVPD_TOKEN, token);
    }

    /** A null cleengToken keeps the one saved before. */
    public void saveFirebaseTokens(Context context, String accessToken, String refreshToken, String cleengToken) {
        // A null access or refresh token removes its saved value, unlike cleengToken, which is
        // skipped when null.
        put(context, ACCESS_TOKEN, accessToken);
        put(context, REFRESH_TOKEN, refreshToken);
        if (cleengToken != null) {
            put(context, CLEENG_TOKEN, cleengToken);
        }
    }

    public void clear(Context context) {
        // Removes every key in the file, including the TV-provider token.
        preferences(context).edit().clear().apply();
    }

    /** Hands the saved tokens to a data layer just made. */
    public void restore(Context context, SinclairDal dal) {
        SharedPreferences preferences = preferences(context);
        String mvpd = preferences.getString(MVPD_TOKEN, null);
        if (mvpd != null) {
            dal.setMvpdCacheToken(mvpd);
        }
        String access = preferences.getString(ACCESS_TOKEN, null);
        if (access != null) {
            // The refresh token is handed over only when an access token exists, and it may be
            // null if none was saved.
            dal.setFireBaseToken(access);
            dal.setFireBaseRefreshToken(preferences.getString(REFRESH_TOKEN, null));
        }
        String cleeng = preferences.getString(CLEENG_TOKEN, null);
        if (cleeng != null) {
            dal.setCleengToken(cleeng);
        }
    }

    private void put(Context context, String key, String value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    private static SharedPreferences preferences(Context context) {
        // Using the application context lets any Context be passed while all callers share the
        // same file.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
