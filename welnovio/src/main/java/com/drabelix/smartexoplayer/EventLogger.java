/*
 * Debug listener that turns player, audio, video and media-source callbacks into logcat lines
 * under one tag once registered. Most callbacks log a single line. onTracksChanged instead asks
 * the shared SmartTrackSelector for its current mapped track info and dumps every track of every
 * renderer, so it shows the selector's state at that moment rather than the arrays passed in.
 * Errors go to Log.e with the throwable attached, everything else to Log.d.
 */
package com.drabelix.smartexoplayer;

import android.util.Log;

import com.drabelix.smartexoplayer.utils.SmartTrackSelector;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;

/**
 * Logs the player's state, errors, tracks, audio and video changes and the media sources' load
 * errors to logcat, for debugging playback.
 */
final class EventLogger implements Player.EventListener, AudioListener, VideoListener, MediaSourceEventListener {

    private static final String TAG = "EventLogger";

    /**
     * Only read, for getCurrentMappedTrackInfo in onTracksChanged; never changed here.
     */
    private final SmartTrackSelector trackSelector;

    EventLogger(SmartTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    // Player.EventListener

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playWhenReady first, then the state letter, e.g. "state [true, R]" when ready and set to
        // play.
        Log.d(TAG, "state [" + playWhenReady + ", " + getStateString(playbackState) + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The reason is logged as its raw int constant, not a name.
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // The trackGroups and trackSelections arguments go unused; the mapped info lists every
        // group for each renderer, selected or not.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Null before the selector has mapped any tracks; one "tracks []" line is logged instead
        // of a block.
        if (mappedTrackInfo == null) {
            Log.d(TAG, "tracks []");
            return;
        }
        Log.d(TAG, "tracks [");
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            for (int groupIndex = 0; groupIndex < rendererTrackGroups.length; groupIndex++) {
                TrackGroup trackGroup = rendererTrackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    // One line per track, e.g. "  renderer 1, group 0, track 2: <format>, support
                    // <int>", where support is the raw format-support int from the mapping.
                    Log.d(TAG, "  renderer " + rendererIndex + ", group " + groupIndex + ", track " + trackIndex
                            + ": " + Format.toLogString(trackGroup.getFormat(trackIndex)) + ", support "
                            + mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex));
                }
            }
        }
        Log.d(TAG, "]");
    }

    // AudioListener

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Log.d(TAG, "audioSessionId [" + audioSessionId + "]");
    }

    // VideoListener

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Only width and height are logged; rotation and pixel aspect ratio don't show.
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onRenderedFirstFrame() {
        Log.d(TAG, "renderedFirstFrame");
    }

    // MediaSourceEventListener

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // Logged at error level with the IOException even when wasCanceled is true; only the
        // load's uri is printed.
        Log.e(TAG, "loadError [" + loadEventInfo.uri + "]", error);
    }

    /**
     * Maps the four player states to one letter each; any other int gives "?" instead of throwing.
     */
    private static String getStateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
