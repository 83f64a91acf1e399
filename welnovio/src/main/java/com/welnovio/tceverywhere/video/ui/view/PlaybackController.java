/*
 * Hands rotation back to the sensor once the physical device matches an orientation the viewer
 * forced. The lock methods only record which orientation is awaited and do not change the
 * requested orientation themselves. Readings arrive only while the listener is enabled.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation while the player shows. An orientation the viewer chose is kept
 * until the device is turned to it; from then on the screen rotates with the device again.
 */
public class PlaybackController extends OrientationEventListener {

    private final Activity activity;
    private boolean landscapeLocked;
    private boolean portraitLocked;

    public PlaybackController(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void lockLandscape(boolean locked) {
        landscapeLocked = locked;
        // Setting one lock always clears the other, so at most one is pending.
        portraitLocked = false;
    }

    public void lockPortrait(boolean locked) {
        portraitLocked = locked;
        landscapeLocked = false;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Only angles within 30 degrees of an axis count. For example, 90 is landscape, while 45
        // or 135 is neither, so a tilted device keeps the lock.
        boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
        boolean portrait = degrees < 30 || degrees > 330 || (degrees > 150 && degrees < 210);
        if ((landscapeLocked && landscape) || (portraitLocked && portrait)) {
            landscapeLocked = false;
            portraitLocked = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
