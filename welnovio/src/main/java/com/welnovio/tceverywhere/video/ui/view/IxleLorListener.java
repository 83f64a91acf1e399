/*
 * Answers the overlay SDK's PlayerPlugin query about control visibility from a flag that the
 * screen sets. The held player can be swapped through setPlayer.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.app.Activity;

import com.google.android.exoplayer2.SimpleExoPlayer;

import tv.ixlelor.easelivesdk.player.PlayerPlugin;

/**
 * The player as the interactive overlay sees it: which player plays and whether its controls show.
 */
public class IxleLorListener implements PlayerPlugin {

    private SimpleExoPlayer player;
    /**
     * False until setControlsVisible is first called.
     */
    private boolean controlsVisible;

    public IxleLorListener(Activity activity, SimpleExoPlayer player) {
        this.player = player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    @Override
    public boolean isControlsVisible() {
        return controlsVisible;
    }
}
