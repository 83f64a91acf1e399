/*
 * Logs the activity's simple class name under the debug tag Screen. The activity must not be null,
 * because its class is read unchecked.
 */
package com.welnovio.tceverywhere.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Notes in the log which screen is shown, under the tag "Screen".
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void trackScreen(Activity activity) {
        Log.d("Screen", activity.getClass().getSimpleName());
    }
}
