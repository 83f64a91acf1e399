/*
 * Logs a debug line naming a clicked view: its resource entry name when it has an id, otherwise
 * its class's simple name.
 */
package com.welnovio.tceverywhere.analytics;

import android.util.Log;
import android.view.View;

/**
 * Notes each click on a view by its id's name in the log under the tag "Click".
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void trackClick(View view) {
        if (view == null) {
            return;
        }
        String name;
        try {
            name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            name = view.getClass().getSimpleName();
        }
        Log.d("Click", name);
    }
}
