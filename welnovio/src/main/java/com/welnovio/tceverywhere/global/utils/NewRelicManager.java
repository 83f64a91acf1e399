/*
 * Implements INewRelicManager by writing each call to Logcat: breadcrumbs and queued requests at
 * debug level, handled exceptions at warning level. The only state is the progress timer's start
 * time in elapsed-realtime milliseconds, where -1 means the timer is not running.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.drabelix.dal.INewRelicManager;

import java.util.List;

/**
 * The app's INewRelicManager. The New Relic agent is not served here, so breadcrumbs, handled
 * exceptions and the progress timing go to the log under the tag "NewRelic".
 */
public class NewRelicManager implements INewRelicManager {

    private static final String TAG = "NewRelic";

    private long progressStart = -1;

    @Override
    public void startProgressTimer() {
        // elapsedRealtime ignores wall-clock changes, so the measured span stays correct; a second
        // start simply restarts the timer.
        progressStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void cancelProgressTimer() {
        // Without a start, cancel logs nothing. A start at 1000 and a cancel at 1250 log 250 ms.
        if (progressStart >= 0) {
            Log.d(TAG, "progress shown " + (SystemClock.elapsedRealtime() - progressStart) + " ms");
        }
        progressStart = -1;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void recordBreadcrumb(String message) {
        Log.d(TAG, "breadcrumb " + message);
    }

    @Override
    public void recordHandledException(String message) {
        Log.w(TAG, "handled exception " + message);
    }

    @Override
    public void recordHandledException(String message, String stackTrace) {
        Log.w(TAG, "handled exception " + message + " at " + stackTrace);
    }

    @Override
    public void recordHandledException(String message, List<String> stackTrace) {
        Log.w(TAG, "handled exception " + message + " at " + stackTrace);
    }

    @Override
    public void addRequestToQueue(String callInfo) {
        Log.d(TAG, "request " + callInfo);
    }
}
