package com.drabelix.smartexoplayer.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import org.robolectric.RuntimeEnvironment;

import com.drabelix.smartexoplayer.view.DurationBar;
import com.google.android.exoplayer2.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player controls' time labels.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePlaybackControlViewTest {

    private final BasePlaybackControlView controls =
            new BasePlaybackControlView(RuntimeEnvironment.getApplication()) {
                @Override protected View getControlView() { return this; }
                @Override protected TextView getTitleView() { return null; }
                @Override protected TextView getCurrentTimeView() { return null; }
                @Override protected TextView getTimeView() { return null; }
                @Override protected DurationBar getProgressbar() { return null; }
                @Override protected FrameLayout getPlayButtonFrame() { return null; }
                @Override protected ImageView getPlayButton() { return null; }
                @Override protected ImageView getVolumeButton() { return null; }
                @Override protected ImageView getTracksButton() { return null; }
                @Override protected View getBackButton() { return null; }
                @Override protected MediaRouteButton getMediaRouteButton() { return null; }
                @Override protected void show() { }
                @Override protected void hide() { }
            };

    @Test
    public void timesUnderAnHourShowMinutesAndSeconds() {
        assertEquals("02:05", controls.stringForTime(125_000));
        assertEquals("59:59", controls.stringForTime(3_599_000));
    }

    @Test
    public void timesFromAnHourOnShowHours() {
        assertEquals("1:02:05", controls.stringForTime(3_725_000));
    }

    @Test
    public void timesRoundToTheNearestSecond() {
        assertEquals("00:01", controls.stringForTime(1_499));
        assertEquals("00:02", controls.stringForTime(1_500));
    }

    @Test
    public void anUnknownTimeShowsZero() {
        assertEquals("00:00", controls.stringForTime(C.TIME_UNSET));
    }
}
