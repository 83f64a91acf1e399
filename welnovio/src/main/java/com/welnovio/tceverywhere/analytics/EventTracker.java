/*
 * Forwards screen views and error events unchanged to the AnalyticsTracker given at construction.
 * They therefore get its defaults and are dropped in the same way before it is initialized.
 */
package com.welnovio.tceverywhere.analytics;

import android.app.Activity;

/**
 * Reports the start's screen view and the errors it meets, through the app's AnalyticsTracker.
 */
public class EventTracker {

    private final AnalyticsTracker tracker;

    public EventTracker(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public void trackScreen(Activity activity, ScreenName screenName) {
        tracker.trackScreen(activity, screenName);
    }

    public void trackError(AnalyticsEvent error) {
        tracker.track(error);
    }
}
