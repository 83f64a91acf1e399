/*
 * Groups the callback interfaces a player reports through: dialog creation and dismissal, playback
 * events, progress ticks, control clicks, seeking, player state and UI visibility. Each interface
 * can be implemented separately, so a host takes only the events it needs.
 */
package com.drabelix.smartexoplayer;

import android.app.Dialog;

import com.drabelix.smartexoplayer.model.TrackInfo;

import java.util.List;

public interface SmartExoPlayerListener {

    interface DialogListener {
        void onDialogCreate(Dialog dialog);

        void onDialogDismissed(Dialog dialog);
    }

    interface PlayerListener {
        void onPlayerPlay();

        void onPlayerResume(long playbackPosition);

        void onPlayerPause(long playbackPosition);

        void onPlayerEnded();

        void onPlayerError(String type);
    }

    interface PlayerProgressListener {
        void onPlayerTimeUpdate(long milliseconds, long duration);
    }

    /**
     * Four of the click callbacks return a boolean to the caller, while back clicks and volume
     * changes return nothing.
     */
    interface ControlsClickListener {
        void onPlayerControlClickBack();

        boolean onPlayerControlClickPlay();

        boolean onPlayerControlClickPause();

        boolean onPlayerControlClickVolume();

        boolean onPlayerControlClickTracks();

        void onVolumeChanged(boolean mute);
    }

    /**
     * Seek callbacks pass the position as a long but the duration as an int, unlike
     * onPlayerTimeUpdate, which passes both as long.
     */
    interface ControlsSeekListener {
        void onPlayerControlStartSeeking(long milliseconds, int duration);

        void onPlayerControlSeeking(long milliseconds, int duration);

        void onPlayerControlStopSeeking(long milliseconds, int duration);
    }

    interface StateListener {
        void playerStateBuffering();

        void playerStateReady();

        void playerStateEnded();

        void playerTracksChanged(List<TrackInfo> trackInfos);
    }

    interface VisibilityListener {
        void onPlayerUIVisibilityChange(int visibility);
    }
}
