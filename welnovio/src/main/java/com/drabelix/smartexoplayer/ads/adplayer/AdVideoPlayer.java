/*
 * Wraps the platform video view so that an ad SDK can drive it through AdVideoPlayerView and learn
 * of its progress through PlayerCallback. A small state machine of stopped, paused and playing,
 * kept in playbackState, decides which callback each start, pause, completion or error sends.
 * Every registered callback gets each event, in the order the callbacks were added.
 */
package com.drabelix.smartexoplayer.ads.adplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an ad's media file in a {@link VideoView} and tells its callbacks when playback starts,
 * pauses, resumes, completes or fails.
 */
public class AdVideoPlayer extends VideoView implements AdVideoPlayerView {

    private enum PlaybackState { STOPPED, PAUSED, PLAYING }

    /**
     * Callbacks are never removed; each one added gets every later event.
     */
    private final List<PlayerCallback> callbacks = new ArrayList<>(1);
    private PlaybackState playbackState = PlaybackState.STOPPED;

    public AdVideoPlayer(Context context) {
        super(context);
        init();
    }

    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The media player is reset, so the next ad starts from a stopped state.
                mediaPlayer.reset();
                // The view's surface holder is handed to the reset player again, so the next ad
                // has a surface to draw on.
                mediaPlayer.setDisplay(getHolder());
                playbackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onCompleted();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playbackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onError();
                }
                // Handled here, so the platform shows no error dialog.
                return true;
            }
        });
    }

    @Override
    public void play() {
        // Routes the interface's play through start, so both entry points send the same callbacks.
        start();
    }

    @Override
    public void start() {
        super.start();
        // The state before this start picks the callback: paused gives onResume, stopped gives
        // onPlay, and a start while already playing sends nothing. For example, play, pause, play
        // sends onPlay, onPause, onResume.
        PlaybackState previous = playbackState;
        playbackState = PlaybackState.PLAYING;
        // A start after a pause is a resume; any other start is a new playback.
        for (PlayerCallback callback : callbacks) {
            if (previous == PlaybackState.PAUSED) {
                callback.onResume();
            } else if (previous == PlaybackState.STOPPED) {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // A pause while stopped or already paused changes no state and sends no callback.
        if (playbackState == PlaybackState.PLAYING) {
            playbackState = PlaybackState.PAUSED;
            for (PlayerCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // No callback is sent; the state is only reset, so the next start reports onPlay rather
        // than onResume.
        playbackState = PlaybackState.STOPPED;
    }

    @Override
    public void disablePlaybackControls() {
        setMediaController(null);
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }
}
