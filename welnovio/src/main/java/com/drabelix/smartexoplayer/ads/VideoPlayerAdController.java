package com.drabelix.smartexoplayer.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.drabelix.smartexoplayer.OnPlayerControlsHideOnTablet;
import com.drabelix.smartexoplayer.R;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdController extends VideoPlayerAbsController {
    // AdsManager lets you add event listeners and get information about the ad pod.
    private AdsManager adsManager;
    private AdDisplayContainer adDisplayContainer;
    private List<AdPlaybackListener> adPlaybackListeners = new ArrayList<>();
    private AdsLoader adsLoader;
    private VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
    private CurrentAdType currentAdType;
    private String currentAdTagUrl;
    private boolean isAdPlaying;
    private Logger log;
    private ImaSdkFactory sdkFactory;
    private ManualAdBreakController manualAdBreakController;
    private final boolean isTablet;
    private OnPlayerControlsHideOnTablet controlsHideListener;

    public VideoPlayerAdController(Context context, VideoPlayerWithAdPlayback videoPlayer, String
            language, Logger logger) {
        this.videoPlayerWithAdPlayback = videoPlayer;
        this.isAdPlaying = false;
        this.currentAdType = CurrentAdType.content();
        this.log = logger;
        sdkFactory = ImaSdkFactory.getInstance();
        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        settings.setLanguage(language);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            // On tablets, this listener brings the ad UI back in front whenever the player
            // controls hide. It is registered with the player only when an ad is tapped while the
            // guide is hidden.
            controlsHideListener = () ->
                videoPlayer.bringAdUiToFront();
        }
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                videoPlayer.getAdUiContainer(), videoPlayer.getVideoAdPlayer());

        //Create an AdsLoader.
        adsLoader = sdkFactory.createAdsLoader(context, settings, adDisplayContainer);

        // Add listener for get errors loading the manager
        adsLoader.addAdErrorListener(
            new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(final AdErrorEvent event) {
                    // Both this listener and the ads manager's error listener report errors, but
                    // this one always notifies listeners and resumes content, with no condition.
                    log("Ad Error: " + event.getError().getMessage());
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdError(currentAdType, event.getError().getMessage());
                    }

                    resumeContent();
                }
            });

        // Add listener to receive ads manager when it is loaded
        adsLoader.addAdsLoadedListener(new AdListener());

        // Set event forwarding to the ima sdk when player receives onContentComplete event
        videoPlayerWithAdPlayback.setOnContentCompleteListener(new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                // Both loaders are null-checked because this callback can still fire after release
                // has cleared the manual controller.
                if (adsLoader != null) {
                    adsLoader.contentComplete();
                }

                if(manualAdBreakController != null) {
                    manualAdBreakController.onContentComplete();
                }
            }
        });
    }

    private void log(String message) {
        if (log != null) {
            log.log(message + "\n");
        }
    }

    /**
     * Pauses the ad if one is displayed, otherwise the content
     */
    public void pause() {
        // The position is saved before either branch, so resume can restore it whether an ad or
        // the content was paused.
        videoPlayerWithAdPlayback.savePosition();

        // Check whether an ad is displayed
        if (adsManager != null && videoPlayerWithAdPlayback.getIsAdDisplayed()) {
            adsManager.pause();
        }
        else {
            videoPlayerWithAdPlayback.pause();
        }
    }

    /**
     * Pauses player to play video ads
     */
    void pauseContent() {

        videoPlayerWithAdPlayback.pauseContentForAdPlayback();
        // Marks that an ad break is running. This flag decides whether the next pause request
        // shows the progress indicator.
        isAdPlaying = true;
    }

    /**
     * Releases video player and ads
     */
    public void release() {
        if (videoPlayerWithAdPlayback != null) {
            videoPlayerWithAdPlayback.release();
        }

        if (manualAdBreakController != null) {
            manualAdBreakController.destroy();
        }
        manualAdBreakController = null;

        // adsLoader keeps its reference after release, and release does not clear the listener
        // list.
        if (adsLoader != null) {
            adsLoader.release();
        }

        if (adsManager != null) {
            adsManager.destroy();
        }
        adsManager = null;
    }

    /**
     * Sends a request to a VAST URL to get back an ads manager object which will be used
     * to display an ad.
     */
    void requestAd() {

        // Let the SDK know content has completed.
        adsLoader.contentComplete();

        // Create an ad request.
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(currentAdTagUrl);
        request.setContentProgressProvider(videoPlayerWithAdPlayback.getContentProgressProvider());

        // Request the ad. After this is complete, AdsManager will be loaded and the listener
        // of the adsLoader will be notified with the ads manager object
        adsLoader.requestAds(request);
    }

    /**
     * Requests ads at default ad tag setting
     */
    @Override
    public void requestAndPlayAds() {

        // A null bundle means "use the configured ad tag URL."
        requestAndPlayAds(null);
    }

    /**
     * Resumes the ad if one is displayed, otherwise the content
     */
    public void resume() {
        videoPlayerWithAdPlayback.restorePosition();

        // Check whether an ad is displayed
        if (adsManager != null && videoPlayerWithAdPlayback.getIsAdDisplayed()) {
            adsManager.resume();
        }
        else {
            videoPlayerWithAdPlayback.play();
        }
    }

    /**
     * Resumes player to play video content
     */
    void resumeContent() {
        // Resume content.
        videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        isAdPlaying = false;
    }

    /**
     * Requests ads at ad tag setting or manual ad break
     *
     * @param adBundle for programmatic request
     */
    public void requestAndPlayAds(ManualAdBreakController.AdBundle adBundle) {
        // With no tag URL (null or empty) and no bundle, content is resumed rather than left
        // paused. A bundle always takes precedence over a tag URL.
        if ((currentAdTagUrl == null || currentAdTagUrl.equals(""))
                && adBundle == null) {

            log("No VAST ad tag URL specified");
            resumeContent();
        } else {

            // The previous ads manager and manual controller are destroyed here, but their fields
            // keep pointing at them. The ads manager field is replaced only when a new manager
            // loads, and the manual controller only when a bundle is passed.
            if (adsManager != null) {
                adsManager.destroy();
            }

            if (manualAdBreakController != null) {
                manualAdBreakController.destroy();
            }

            if (adBundle != null) {
                manualAdBreakController = new ManualAdBreakController(this);
                manualAdBreakController.init(adBundle, videoPlayerWithAdPlayback.getContentProgressProvider());
            }
            else {
                requestAd();
            }
        }
    }

    public void requestAndPlayDaiAds(DaiVideoItem videoItem) {
        // No-op: DAI ads are not handled by this controller
    }

    public void addAdPlaybackListener(AdPlaybackListener adPlaybackListener) {
        adPlaybackListeners.add(adPlaybackListener);
    }

    public String getAdTagUrl() {
        return currentAdTagUrl;
    }

    public CurrentAdType getCurrentAdType() {
        return currentAdType;
    }

    public long getCurrentProgress() {
        return videoPlayerWithAdPlayback.getCurrentProgress();
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    public void removeAdPlaybackListener(AdPlaybackListener adPlaybackListener) {
        adPlaybackListeners.remove(adPlaybackListener);
    }

    public void seek(double time) {
        // Converts seconds to milliseconds and truncates, so 1.2345 becomes 1234.
        videoPlayerWithAdPlayback.seek((int) (time * 1000.0));
    }

    public void setAdTagUrl(String url) {
        currentAdTagUrl = url;
    }

    public void setContentVideo(PlayerSourceModel sourceModel, PlayerConfigurationModel playerConfigurationModel) {
        videoPlayerWithAdPlayback.setPlayerSourceModel(sourceModel, playerConfigurationModel);
    }

    // Inner classes
    private class AdListener implements AdErrorEvent.AdErrorListener,
            AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

        /**
         * Maps the pod index to an ad type: 0 is a pre-roll, -1 a post-roll, and any other index a
         * mid-roll carrying that index, so index 2 gives midRoll(2). With no ad or pod info on the
         * event, it falls back to midRoll(0).
         */
        private CurrentAdType getAdType(AdEvent adEvent) {
            CurrentAdType adType = CurrentAdType.midRoll(0);
            if (adEvent != null && adEvent.getAd() != null && adEvent.getAd().getAdPodInfo() != null) {
                AdPodInfo adPodInfo = adEvent.getAd().getAdPodInfo();
                if (adPodInfo.getPodIndex() == 0) {
                    adType = CurrentAdType.preRoll();
                } else if (adPodInfo.getPodIndex() == -1) {
                    adType = CurrentAdType.postRoll();
                } else {
                    adType = CurrentAdType.midRoll(adPodInfo.getPodIndex());
                }
            }
            return adType;
        }

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // Handle the error logging.
            Log.e(getClass().getSimpleName(), adErrorEvent.getError().getMessage());
            // Listeners are notified and content resumed whenever the ads manager exists;
            // otherwise the error is only logged.
            if (adsManager != null) {
                for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                    adPlaybackListener.onAdError(currentAdType, adErrorEvent.getError().getMessage());
                }

                resumeContent();
            }
        }

        @Override
        public void onAdEvent(final AdEvent adEvent) {
            Log.i("AdController", "onAdEvent: " + adEvent.getType());
            // Every IMA event is dropped while the ads manager is null. LOADED is the only place
            // that starts the ads manager.
            if (adsManager == null) {
                return;
            }

            switch (adEvent.getType()) {
                case LOADED:
                    // Ads are ready to be played, start ad playback.
                    adsManager.start();
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video ad
                    // is played.
                    if (!isAdPlaying) {
                        videoPlayerWithAdPlayback.setAdProgressVisibility(View.VISIBLE);
                    }
                    pauseContent();
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.contentPauseRequest();
                    }
                    break;
                case CONTENT_RESUME_REQUESTED:
                    // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is
                    // completed and you should start playing your content.
                    currentAdType = CurrentAdType.content();
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    resumeContent();
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.contentResumeRequest();
                    }
                    break;
                // A fetch error is reported to listeners with the same onAdEnded callback as a
                // finished ad, so they cannot tell the two apart.
                case AD_BREAK_FETCH_ERROR:
                case COMPLETED:
                    // A fetch error is reported to listeners as the end of the ad.
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdEnded(currentAdType);
                    }
                    break;
                case ALL_ADS_COMPLETED:
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAllAdsEnded(currentAdType);
                    }
                    break;
                case STARTED:
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdLoaded(adEvent.getAd().getAdPodInfo().getTimeOffset());
                    }

                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);

                    // The ad type is set only after onAdLoaded has run, so that callback sees the
                    // previous type. onAdStarted and every later ad callback see the new one.
                    currentAdType = getAdType(adEvent);
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdStarted(currentAdType);
                    }
                    break;
                case SKIPPED:
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdSkipped(currentAdType);
                    }
                    break;
                case RESUMED:
                    videoPlayerWithAdPlayback.setAdProgressVisibility(View.GONE);
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdResume(currentAdType);
                    }
                    break;
                case PAUSED:
                    for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                        adPlaybackListener.onAdPause(currentAdType);
                    }
                    break;
                case TAPPED:
                    // hide/show the end screen and bring the ad screen to front if in tablet
                    if (isTablet) {
                        if (videoPlayerWithAdPlayback.isGuideVisible()) {
                            videoPlayerWithAdPlayback.hideGuide();
                            videoPlayerWithAdPlayback.bringAdUiToFront();
                        } else {
                            videoPlayerWithAdPlayback.bringGuideToFront();
                            videoPlayerWithAdPlayback.showControls();
                            videoPlayerWithAdPlayback.setOnPlayerControlsHideOnTabletListener(controlsHideListener);
                        }
                    }
                    break;
                case LOG:
                    Log.i("AdController", "LOG: " + adEvent.getAdData().toString());
                    // Only LOG events whose ad data has an errorCode key count as load failures.
                    // The ad type comes from the event itself, not from currentAdType, and the
                    // message may be null if the data has no errorMessage key.
                    if (adEvent.getAdData().containsKey("errorCode")) {
                        for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                            adPlaybackListener.onAdLoadFailed(getAdType(adEvent),
                                    videoPlayerWithAdPlayback.getCurrentProgress(),
                                    adEvent.getAdData().get("errorMessage"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Cue points are handed to listeners as Doubles before the new ads manager is stored
            // and initialized, so a listener reacting to them still sees the previous ads manager.
            List<Float> cuePoints = adsManagerLoadedEvent.getAdsManager().getAdCuePoints();
            List<Double> availablePoints = new ArrayList<>();
            for (Float point : cuePoints) {
                availablePoints.add(Double.valueOf(point));
            }

            for (AdPlaybackListener adPlaybackListener : adPlaybackListeners) {
                adPlaybackListener.onCuePointsAvailable(availablePoints);
            }

            // Ads were successfully loaded, so get the ads manager
            adsManager = adsManagerLoadedEvent.getAdsManager();

            // Attach event and error event listeners.
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);

            // Initialize the ads manager.
            adsManager.init();
        }
    }
}
