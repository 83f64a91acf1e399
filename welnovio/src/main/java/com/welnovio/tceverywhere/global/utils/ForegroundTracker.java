/*
 * Registered as activity lifecycle callbacks, it counts started activities. The step from zero to
 * one marks the return to the foreground: it then asks AuthManager for a paid plan and passes the
 * answer to the listener. Only start and stop are used.
 */
package com.welnovio.tceverywhere.global.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welnovio.tceverywhere.auth.AuthManager;

/**
 * Counts the started activities. When the app comes back to the foreground it tells the listener
 * the user's current access tier, which may have changed meanwhile.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onAuthStateChanged(boolean isGold);
    }

    private ForegroundListener listener;
    private int started;

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public boolean isInForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the first start after all activities
        // stopped fires: 0 to 1 fires, 1 to 2 does not.
        if (started++ == 0 && listener != null) {
            listener.onAuthStateChanged(AuthManager.instance.hasPaidPlan());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below zero, even when a stop arrives without a counted start.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
