/*
 * Plays IMA dynamic ad insertion (DAI) streams through the wrapped player view.
 * requestAndPlayDaiAds builds a VOD or live StreamRequest and passes it to the AdsLoader. On load,
 * AdListener keeps the StreamManager and initialises it, and IMA then drives the VideoStreamPlayer
 * built here: it loads the stream URL, reads progress and toggles player controls around ad
 * breaks. User seeks pass through onDaiSeek, which can snap back to an unplayed cue point and
 * store the original target, which is resumed when the break ends. After release sets isReleased,
 * most callbacks return early.
 */
package com.drabelix.smartexoplayer.ads;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.drabelix.smartexoplayer.OnPlayerControlsHideOnTablet;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.drabelix.smartexoplayer.R;

public class VideoPlayerDaiController extends VideoPlayerAbsController {

    private static final String LOG_TAG = "VideoPlayerDaiCtrl";

    private ImaSdkFactory sdkFactory;
    /**
     * StreamManager for the stream.
     */
    private StreamManager streamManager = null;

    /**
     * Set true in onAdBreakStarted and false in onAdBreakEnded; getCurrentAdType and isAdPlaying
     * report it.
     */
    private boolean isAdPlaying;
    /**
     * Callbacks that IMA registers through addCallback; onDaiUserTextReceived forwards player text
     * to each of them.
     */
    private List<VideoStreamPlayer.VideoStreamPlayerCallback> playerDAICallbacks = null;
    private VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
    private StreamDisplayContainer displayContainer;
    private AdsLoader adsLoader;
    private List<AdPlaybackListener> adPlaybackListeners = new ArrayList<>();
    private Map<String, String> adTagParams;
    private PlayerConfigurationModel playerConfigurationModel;

    private final Context context;
    boolean isReleased;
    private VideoPlayerAbsController.Logger log;
    /**
     * Stream played as plain content when an ad error arrives; if it is null, errors are only
     * logged.
     */
    private String fallbackUrl;
    private boolean isTablet;
    private OnPlayerControlsHideOnTablet controlsHideListener;
    /**
     * Content time in seconds; requestAndPlayDaiAds resets it to zero, and when positive, loadUrl
     * seeks to its stream time after loading.
     */
    private double daiBookMarkContentTime;
    /**
     * Seek target in seconds saved by onDaiSeek while a skipped break plays; zero means no pending
     * snap-back.
     */
    private float daiSnapBackTime;

    public VideoPlayerDaiController(Context context,
                                    VideoPlayerWithAdPlayback videoPlayerWithAdPlayback,
                                    String languageCode,
                                    VideoPlayerAbsController.Logger log,
                                    PlayerConfigurationModel playerConfigurationModel) {
        this.context = context;
        this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
        isAdPlaying = false;
        isReleased = false;
        this.log = log;
        this.playerConfigurationModel =playerConfigurationModel;
        sdkFactory = ImaSdkFactory.getInstance();
        playerDAICallbacks = new ArrayList<>();
        // Must run before the listener calls below, because it assigns adsLoader.
        createAdsLoader(languageCode);
        adsLoader.addAdErrorListener(new AdListener());
        adsLoader.addAdsLoadedListener(new AdListener());

        // Chooses tap handling: on tablets a tap during an ad toggles the player controls instead
        // of being ignored.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {
            // Handed to the player when controls are shown on a tap, so the focused child view is
            // raised again when they hide.
            controlsHideListener = () -> {
                if (videoPlayerWithAdPlayback.getFocusedChild() != null) {
                    videoPlayerWithAdPlayback.getFocusedChild().bringToFront();
                }
            };
        }

        this.videoPlayerWithAdPlayback.setOnContentCompleteListener(new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
            @Override
            public void onContentComplete() {
                // We don't send ended event to ima manually.
            }
        });
    }

    /**
     * One class serves the loader's error and loaded events and, once registered, the
     * StreamManager's errors and ad events.
     */
    private class AdListener implements AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener {

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            if (log != null) {
                log.log(adErrorEvent.getError().getMessage());
            }
            // A failed stream falls back to the plain URL: set it as content, play, and leave ad
            // mode so controls return.
            if (null != fallbackUrl) {
                setContentVideo(new PlayerSourceModel(Uri.parse(fallbackUrl), null), playerConfigurationModel);
                videoPlayerWithAdPlayback.play();
                videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
            }
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            // Only TAPPED events are handled, and only on tablets; visible controls are hidden and
            // the focused child raised, otherwise the player view comes forward with its controls.
            if(adEvent.getType() == AdEvent.AdEventType.TAPPED) {
                if (isTablet) {
                    if (videoPlayerWithAdPlayback.areControlsVisible()) {
                        videoPlayerWithAdPlayback.hideControls();
                        if (videoPlayerWithAdPlayback.getFocusedChild() != null) {
                            videoPlayerWithAdPlayback.getFocusedChild().bringToFront();
                        }
                    } else {
                        videoPlayerWithAdPlayback.bringPlayerViewToFront();
                        videoPlayerWithAdPlayback.showControls();
                        videoPlayerWithAdPlayback.setOnPlayerControlsHideOnTabletListener(controlsHideListener);
                    }
                }
            }
        }

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            streamManager = adsManagerLoadedEvent.getStreamManager();
            Log.d(LOG_TAG, "Stream ID: " + streamManager.getStreamId());

            // Listeners are attached before init so events raised while the stream starts reach
            // this class.
            streamManager.addAdErrorListener(this);
            streamManager.addAdEventListener(this);
            streamManager.init();
        }
    }


    /**
     * VOD streams use content source ID and video ID with no API key; live streams use asset key
     * and API key.
     */
    private StreamRequest buildStreamRequest(DaiVideoItem videoItem) {

        StreamRequest request;

        if (videoItem.isVod()) {

            request = sdkFactory.createVodStreamRequest(videoItem.getContentSourceId(), videoItem.getVideoId(), null);
        } else {
            request = sdkFactory.createLiveStreamRequest(videoItem.getAssetKey(), videoItem.getApiKey());
        }
        // Ad tag parameters are attached only when set and non-empty, so setAdTagParams must come
        // before requestAndPlayDaiAds.
        if (null != adTagParams && !adTagParams.isEmpty()) {
            request.setAdTagParameters(adTagParams);
        }

        return request;
    }

    private void createAdsLoader(String languageCode) {
        ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();
        imaSdkSettings.setLanguage(languageCode);
        VideoStreamPlayer videoStreamPlayer = createVideoStreamPlayer();
        // The display container pairs the view with the VideoStreamPlayer, and the AdsLoader below
        // needs it, so it is created first.
        displayContainer = ImaSdkFactory.createStreamDisplayContainer(videoPlayerWithAdPlayback, videoStreamPlayer);

        videoPlayerWithAdPlayback.setDaiVideoPlayerCallback(new SmartPlayer.DaiVideoPlayerCallback() {
            @Override
            public void onDaiSeek(int windowIndex, long positionMs) {
                if (isReleased) return;

                float seekPosition = positionMs;

                if (streamManager != null) {
                    CuePoint previousCuePoint = streamManager.getPreviousCuePointForStreamTime(positionMs / 1000);
                    double contentTime = streamManager.getStreamTimeForContentTime(daiBookMarkContentTime);
                    // Snaps back only to an unplayed break ending after the bookmark's stream
                    // time. Example: seeking to 95000 ms past an unplayed break from 60 to 90 s
                    // stores 95 in daiSnapBackTime and seeks to 60000 instead.
                    if (previousCuePoint != null && !previousCuePoint.isPlayed() && previousCuePoint.getEndTime() > contentTime) {
                        // Calculate where to snap back to.
                        daiSnapBackTime = seekPosition / 1000f;
                        seekPosition = ((float)previousCuePoint.getStartTime() * 1000f);
                        Log.i("IMA", "SnapBack to " + seekPosition);
                        videoPlayerWithAdPlayback.seekToWindowIndex(windowIndex, Math.round(seekPosition));
                        // Seeking stays disabled until onAdBreakEnded enables it, so the user
                        // cannot skip the forced break.
                        videoPlayerWithAdPlayback.setControlsSeekEnabled(false);
                        return;
                    }
                }

                // No unplayed break lies behind the target, so the seek goes through unchanged.
                videoPlayerWithAdPlayback.seekToWindowIndex(windowIndex, Math.round(seekPosition));
            }

            @Override
            public void onDaiUserTextReceived(String userText) {
                if (isReleased) return;

                // Passes timed text from the stream to IMA, which needs it to track ads inside the
                // stream.
                for(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback: playerDAICallbacks) {
                    videoStreamPlayerCallback.onUserTextReceived(userText);
                }
            }
        });

        adsLoader = sdkFactory.createAdsLoader(context, imaSdkSettings, displayContainer);
    }

    private void log(String text) {

        if(log != null) {
            log.log(text + "\n");
        }
    }

    /**
     * Converts the player's period position from milliseconds to seconds and asks IMA for the
     * matching content time, which leaves out inserted ads; returns 0 before a stream loads or
     * after release.
     */
    public double getContentTime() {
        double result = 0;
        if (streamManager != null) {
            long streamTime = videoPlayerWithAdPlayback.getCurrentPositionPeriod();
            result = streamManager.getContentTimeForStreamTime(streamTime / 1000.0);
        }
        return result;
    }

    /**
     * Inverse of getContentTime, in seconds; also 0 without a StreamManager.
     */
    public double getStreamTimeForContentTime(double contentTime) {
        double result = 0;
        if (streamManager != null) {
            result = streamManager.getStreamTimeForContentTime(contentTime);
        }
        return result;
    }

    @Override
    public void pause() {
        // The position is saved before pausing so resume can restore it before playing again.
        videoPlayerWithAdPlayback.savePosition();
        videoPlayerWithAdPlayback.pause();
    }

    @Override
    public void release() {
        // Flagged first so IMA callbacks arriving during teardown are ignored.
        isReleased = true;
        if(videoPlayerWithAdPlayback != null) {

            videoPlayerWithAdPlayback.release();
        }

        if(streamManager != null) {
            streamManager.destroy();
        }

        // Cleared so getContentTime and getStreamTimeForContentTime return 0 afterwards.
        streamManager = null;
    }


    @Override
    public void requestAndPlayAds() {
        // Not used.
    }

    @Override
    public void requestAndPlayAds(ManualAdBreakController.AdBundle adBundle) {
        // Not used.
    }

    @Override
    public void requestAndPlayDaiAds(DaiVideoItem item) {
        // A new stream starts with no bookmark, so loadUrl will not seek.
        daiBookMarkContentTime = 0d;
        // The request is asynchronous; playback starts later when IMA calls loadUrl.
        adsLoader.requestStream(buildStreamRequest(item));
    }

    @Override
    public void resume() {

        videoPlayerWithAdPlayback.restorePosition();
        videoPlayerWithAdPlayback.play();
    }

    private VideoStreamPlayer createVideoStreamPlayer() {

        return new VideoStreamPlayer() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // IMA is told the time is not ready after release or while the player reports a
                // negative position.
                if (isReleased) return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                VideoProgressUpdate videoProgressUpdate;
                if(videoPlayerWithAdPlayback == null || videoPlayerWithAdPlayback.getCurrentPositionPeriod() < 0) {
                    videoProgressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                } else {
                    videoProgressUpdate = new VideoProgressUpdate(videoPlayerWithAdPlayback.getCurrentPositionPeriod(),
                            videoPlayerWithAdPlayback.getContentDuration());
                }

                return videoProgressUpdate;
            }

            @Override
            public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
                Log.d("progressChecker", url);
                if (isReleased) return;

                PlayerSourceModel sourceModel = new PlayerSourceModel(Uri.parse(url), null);
                setContentVideo(sourceModel, playerConfigurationModel);
                videoPlayerWithAdPlayback.play();
                videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();

                if (daiBookMarkContentTime > 0) {
                    // The bookmark is in content seconds; converting it to stream seconds and then
                    // milliseconds puts back the ad time before it.
                    double streamTimeSeconds = streamManager.getStreamTimeForContentTime(daiBookMarkContentTime);
                    videoPlayerWithAdPlayback.seek((int) (streamTimeSeconds * 1000));
                }
            }

            // Pause and resume from IMA are ignored; this controller's own pause and resume drive
            // the player.
            @Override
            public void pause() {

            }

            @Override
            public void resume() {

            }

            @Override
            public void seek(long timeMs) {
                // IMA's milliseconds are cast to int for the player.
                videoPlayerWithAdPlayback.seek((int) timeMs);
            }

            @Override
            public void onAdBreakStarted() {
                if (isReleased) return;
                // Phones disable controls for the whole break; tablets keep them enabled so a tap
                // can still show them.
                if (!isTablet) {
                    videoPlayerWithAdPlayback.setControlsEnabled(false);
                }
                videoPlayerWithAdPlayback.hideControls();
                videoPlayerWithAdPlayback.setControlsSeekEnabled(false);
                log("Ad Break Started\n");
                isAdPlaying = true;

                for (AdPlaybackListener adPlaybackListener: adPlaybackListeners) {
                    // Every break is reported to listeners as midRoll(1), whatever its place in
                    // the stream.
                    adPlaybackListener.onAdStarted(CurrentAdType.midRoll(1));
                }
            }

            @Override
            public void onAdBreakEnded() {
                if (isReleased) return;
                isAdPlaying = false;
                for (AdPlaybackListener adPlaybackListener: adPlaybackListeners) {
                    adPlaybackListener.onAdEnded(CurrentAdType.midRoll(1));
                }
                videoPlayerWithAdPlayback.setControlsSeekEnabled(true);
                videoPlayerWithAdPlayback.setControlsEnabled(true);
                // A break forced by onDaiSeek ends by jumping to the stored target, e.g. 95 s
                // becomes 95000 ms; reset to zero afterwards so later breaks do not seek.
                if (daiSnapBackTime > 0) {
                    Log.i("IMA", "SampleAdsWrapper seeking " + daiSnapBackTime);
                    videoPlayerWithAdPlayback.seekToWindowIndex(Math.round(daiSnapBackTime * 1000f));
                }
                daiSnapBackTime = 0;
                log("Ad Break Ended\n");
            }

            @Override
            public void onAdPeriodStarted() {
                log("Ad Period Started\n");
            }

            @Override
            public void onAdPeriodEnded() {
                log("Ad Period Ended\n");
            }

            @Override
            public void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
                playerDAICallbacks.add(videoStreamPlayerCallback);
            }

            @Override
            public void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {

                playerDAICallbacks.remove(videoStreamPlayerCallback);
            }

            @Override
            public int getVolume() {
                // The volume reported to IMA is always 100.
                return 100;
            }
        };
    }

    /**
     * Sets an adTag.  This method is a no-op when using DAI streams.
     * @param adTagUrl ad tag to play
     */
    @Override
    public void setAdTagUrl(String adTagUrl) {
        // Not used.
    }

    @Override
    public void addAdPlaybackListener(AdPlaybackListener adPlaybackListener) {
        adPlaybackListeners.add(adPlaybackListener);
    }

    public Map<String, String> getAdTagParams() {
        return adTagParams;
    }

    @Override
    public CurrentAdType getCurrentAdType() {
        // Reports midRoll(1) during any break and content otherwise, matching the type sent to
        // listeners.
        return isAdPlaying ? CurrentAdType.midRoll(1) : CurrentAdType.content();

    }

    public long getCurrentProgress() {
        // Taken straight from the player, with no stream-to-content conversion.
        return videoPlayerWithAdPlayback.getCurrentProgress();
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    @Override
    public void removeAdPlaybackListener(AdPlaybackListener adPlaybackListener) {
        adPlaybackListeners.remove(adPlaybackListener);
    }

    public void seek(double time) {
        // Time is in seconds and is truncated to whole milliseconds, e.g. 12.75 becomes 12750.
        videoPlayerWithAdPlayback.seek((int) (time * 1000));
    }

    public void setAdTagParams(Map<String, String> adTagParams) {
        // Read only when the next stream request is built; requests already sent are not changed.
        this.adTagParams = adTagParams;
    }

    @Override
    public void setContentVideo(PlayerSourceModel videoPlayerSourceModel, PlayerConfigurationModel playerConfigurationModel) {
        // Used both for IMA's stream URL and for the fallback URL after an error.
        videoPlayerWithAdPlayback.setPlayerSourceModel(videoPlayerSourceModel, playerConfigurationModel);
    }

    public void setFallbackUrl(String fallbackUrl) {
        // Read only when an ad error occurs, so it can be set or changed at any point before then.
        this.fallbackUrl = fallbackUrl;
    }

}
