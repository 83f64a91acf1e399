package com.welnovio.tceverywhere.analytics;

import android.app.Activity;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures the user's session: a resume after the session's maximum time away starts a new one,
 * which the listeners hear of.
 */
public final class SessionTracker {

    public interface Listener {
        void onNewSession();
    }

    private static final SessionTracker INSTANCE = new SessionTracker();

    private final List<Listener> listeners = new ArrayList<>();
    private long maxAwayMillis = 30 * 60 * 1000L;
    private long lastResume = -1;
    private int sessions;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void setMaxAwayMinutes(long minutes) {
        maxAwayMillis = minutes * 60 * 1000L;
    }

    public void trackResume(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastResume < 0 || now - lastResume > maxAwayMillis) {
            sessions++;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onNewSession();
            }
        }
        lastResume = now;
    }

    public int getSessionCount() {
        return sessions;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
