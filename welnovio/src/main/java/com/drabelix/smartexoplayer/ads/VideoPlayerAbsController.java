/*
 * Abstract contract for a controller that plays content with ads, taken either from a client-side
 * AdBundle or from a DaiVideoItem, and paired with content through setContentVideo. Callers
 * register AdPlaybackListeners to follow each ad's lifecycle and control playback with resume,
 * pause and release.
 */
package com.drabelix.smartexoplayer.ads;

import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;

import java.util.List;

public abstract class VideoPlayerAbsController {
    /**
     * Callbacks an implementation raises as ads progress. Most of them carry the CurrentAdType of
     * the break involved, while onAdLoaded and onCuePointsAvailable carry timings instead.
     */
    public interface AdPlaybackListener {
        void onAdEnded(CurrentAdType type);
        void onAdStarted(CurrentAdType type);
        void onAdResume(CurrentAdType type);
        void onAdPause(CurrentAdType type);
        void onAdSkipped(CurrentAdType type);
        void onAdError(CurrentAdType type, String errorMessage);
        void onAllAdsEnded(CurrentAdType currentAdType);
        /**
         * positionMs gives the content position in milliseconds at which the failed break was due.
         */
        void onAdLoadFailed(CurrentAdType currentAdType, double positionMs, String errorMessage);
        void onAdLoaded(double durationMs);
        void onCuePointsAvailable(List<Double> positions);
        void contentPauseRequest();
        void contentResumeRequest();
    }

    /**
     * Single-method sink for diagnostic text.
     */
    public interface Logger {
        void log(String message);
    }

    public abstract void requestAndPlayAds(ManualAdBreakController.AdBundle adBundle);
    public abstract void requestAndPlayDaiAds(DaiVideoItem video);
    public abstract void addAdPlaybackListener(AdPlaybackListener adPlaybackListener);
    public abstract void removeAdPlaybackListener(AdPlaybackListener adPlaybackListener);
    public abstract void setAdTagUrl(String adTagUrl);
    public abstract void setContentVideo(PlayerSourceModel videoInfo, PlayerConfigurationModel playerConfiguration);
    public abstract void requestAndPlayAds();
    public abstract void resume();
    public abstract void pause();
    public abstract void release();
    public abstract CurrentAdType getCurrentAdType();
}
