/*
 * Contract between the ad SDK and the view that renders ad media: transport controls and position
 * queries go in, and playback events come out through PlayerCallback.
 */
package com.drabelix.smartexoplayer.ads.adplayer;

/**
 * The view that plays an ad's media file. Positions and durations are in milliseconds.
 */
public interface AdVideoPlayerView {

    void setVideoPath(String path);

    void play();

    void pause();

    void seekTo(int positionMs);

    void stopPlayback();

    int getCurrentPosition();

    /**
     * -1 while no media is loaded.
     */
    int getDuration();

    /**
     * Hides the platform's media controls; the SDK draws the ad UI.
     */
    void disablePlaybackControls();

    void addPlayerCallback(PlayerCallback callback);

    /**
     * Each callback added with addPlayerCallback receives these playback events.
     */
    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onCompleted();

        void onError();
    }
}
