/*
 * Checks how the playback controls format a time of one hour or more, using a controls view built
 * in the app's theme.
 */
package com.drabelix.smartexoplayer.ui;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player controls' time labels, on the controls the player view builds (in the player's theme);
 * the minutes and seconds of a playing video are seen in PlayerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePlaybackControlViewTest {

    @Test
    public void timesFromAnHourOnShowHoursAndRoundToTheNearestSecond() {
        // The view is built with a context wrapped in the app's theme, as the player view builds
        // it.
        SmartPlaybackControlView controls = new SmartPlaybackControlView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.welnovio.tceverywhere.R.style.AppTheme));
        // 3,724,500 ms is 3,724.5 s, which rounds to 3,725 s, i.e. 1 h 2 min 5 s and so "1:02:05";
        // 3,724,000 ms would give "1:02:04".
        assertEquals("1:02:05", controls.stringForTime(3_724_500));
    }
}
