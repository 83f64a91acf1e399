/*
 * A single shared instance whose trackResume has no effect, so every screen can call it on resume
 * without consequence.
 */
package com.welnovio.tceverywhere.analytics;

import android.app.Activity;

/**
 * Hears each screen's resume (BaseActivity reports it); no job here measures sessions from it.
 */
public final class SessionTracker {

    private static final SessionTracker INSTANCE = new SessionTracker();

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void trackResume(Activity activity) {
    }
}
