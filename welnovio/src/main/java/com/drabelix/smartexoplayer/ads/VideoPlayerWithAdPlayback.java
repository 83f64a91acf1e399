/*
 * A RelativeLayout that swaps between the content SmartExoPlayerView and an ad player view, and
 * gives the IMA SDK a VideoAdPlayer and a ContentProgressProvider to drive ads. After inflation,
 * init finds the content view, builds the ad player and ad UI container, and forwards ad player
 * events to the callbacks IMA registers. pauseContentForAdPlayback saves the content position,
 * loadAd swaps the ad view in, and resumeContentAfterAdPlayback swaps back and seeks to the saved
 * position. Public playback methods go to the ad player or the content player depending on
 * isAdDisplayed, and do nothing while released. A 250 ms timer reports ad progress and detects a
 * frozen ad.
 */
package com.drabelix.smartexoplayer.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.drabelix.smartexoplayer.OnPlayerControlsHideOnTablet;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.ads.adplayer.AdVideoPlayer;
import com.drabelix.smartexoplayer.ads.adplayer.AdVideoPlayerView;
import com.drabelix.smartexoplayer.model.PlayerConfigurationModel;
import com.drabelix.smartexoplayer.model.PlayerSourceModel;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.drabelix.smartexoplayer.R;

public class VideoPlayerWithAdPlayback extends RelativeLayout{

    // contentPlayer is the SmartPlayer which handles normal media
    private SmartPlayer contentPlayer;
    // adPlayer is the player which handles IMA media
    private AdVideoPlayerView adPlayer;
    // videoAdPlayer is a wrapper for the adPlayer
    private VideoAdPlayer videoAdPlayer;

    /**
     * Set true only in playAd and false in loadAd and on resume; it picks the target player for
     * public methods and gates event forwarding to IMA.
     */
    private boolean isAdDisplayed;
    /**
     * Media info from the latest loadAd, passed back to IMA in every forwarded event and progress
     * report.
     */
    private AdMediaInfo adMediaInfo;
    /**
     * Filled by IMA through addCallback; read both on the main thread and on the tracking timer
     * thread.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);
    /**
     * Non-null only while tracking; startTracking returns early when it is set, so at most one
     * timer runs.
     */
    private Timer timer;
    public interface OnContentCompleteListener {
        void onContentComplete();
    }
    private OnContentCompleteListener onContentCompleteListener;

    /**
     * Starts true, so public controls do nothing until setPlayer clears it; release sets it again.
     */
    private boolean isReleased = true;

    /**
     * URI the content player was last initialized with; null makes the first resume always
     * initialize.
     */
    private Uri lastSource = null;

    private SmartExoPlayerView smartExoPlayerView;
    private ProgressBar adProgressBar;
    private ViewGroup adUiContainer;
    // Guide layout which will show on player
    private ViewGroup guideLayout;
    // Saved adPosition for restore
    private int savedAdPosition;
    // Saved contentPosition for restore
    private long savedContentPosition;
    // SourceModel of the SmartPlayer
    private PlayerSourceModel sourceModel;
    /**
     * Passed with sourceModel to initializePlayer when the content player is rebuilt.
     */
    private PlayerConfigurationModel configurationModel;

    /**
     * Created in init, so the getter returns null before inflation finishes.
     */
    private ContentProgressProvider contentProgressProvider;

    /**
     * URL of the latest loaded ad, reported to the freeze listener.
     */
    private String adUrl = "";

    /**
     * Polled every 250 ms by the tracking timer. If the position equals the previous sample,
     * onFreeze fires once per ad; for example samples 3000 then 3000 report adUrl. Returns
     * VIDEO_TIME_NOT_READY until the ad is displayed with a positive duration.
     */
    private VideoProgressUpdate getAdProgress() {
        if (adPlayer != null && isAdDisplayed && adPlayer.getDuration() > 0) {
            if ((lastAdProgress == adPlayer.getCurrentPosition()) && !isFreezeEventAlreadySend) {
                onAdsFreezeListener.onFreeze(adUrl);
                isFreezeEventAlreadySend = true;
            }
            lastAdProgress = adPlayer.getCurrentPosition();
            return new VideoProgressUpdate(adPlayer.getCurrentPosition(), adPlayer.getDuration());
        }
        else
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public interface OnAdsFreezeListener {
        void onFreeze(String url);
    }

    private OnAdsFreezeListener onAdsFreezeListener;

    public void setOnAdsFreezeListener(OnAdsFreezeListener onAdsFreezeListener) {
        this.onAdsFreezeListener = onAdsFreezeListener;
    }

    /**
     * Previous sampled ad position; -1 after a reset so the first sample has nothing to match.
     */
    private long lastAdProgress = -1;
    /**
     * Keeps the freeze event to one per ad until playAd resets it.
     */
    private boolean isFreezeEventAlreadySend = false;

    /**
     * Called from playAd so each ad starts freeze detection fresh.
     */
    private void resetAdsListenerSettings() {
        isFreezeEventAlreadySend = false;
        lastAdProgress = -1;
    }

    /**
     * Must run after inflation, since it looks up the content view from the root view.
     */
    private void init() {
        // State variables which might be used by activity/fragment
        isAdDisplayed = false;
        savedAdPosition = 0;
        savedContentPosition = 0;

        // The SmartExoPlayerView is taken as the parent of the view with id content_player.
        smartExoPlayerView = (SmartExoPlayerView) getRootView().findViewById(R.id.content_player).getParent();
        if (smartExoPlayerView == null) {
            throw new RuntimeException("No SmartExoPlayer found. Did you forget to set the tag to: content_player?");
        }

        // Both are created before the VideoAdPlayer because its methods and the player callback
        // use them.
        createAdPlayer();
        createAdUiContainer();

        videoAdPlayer = new VideoAdPlayer() {

            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                Log.v("VideoAdPlayer", "playAd()");
                // Freeze state is reset and tracking started first; isAdDisplayed is set before
                // play so play events reported afterwards are forwarded to IMA.
                resetAdsListenerSettings();
                startTracking();
                isAdDisplayed = true;
                adPlayer.play();
            }

            @Override
            public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                Log.v("VideoAdPlayer", "loadAd(" + adMediaInfo.getUrl() + ")");
                // Swaps the views in first; isAdDisplayed stays false so loading events are not
                // forwarded until playAd.
                showAdPlayer();
                VideoPlayerWithAdPlayback.this.adMediaInfo = adMediaInfo;
                isAdDisplayed = false;
                adUrl = adMediaInfo.getUrl();
                adPlayer.setVideoPath(adUrl);
            }

            @Override
            public void stopAd(AdMediaInfo adMediaInfo) {
                // Stops timer and playback; the ad view stays in place until
                // resumeContentAfterAdPlayback swaps it out.
                stopTracking();
                adPlayer.stopPlayback();
            }

            @Override
            public void pauseAd(AdMediaInfo adMediaInfo) {
                stopTracking();
                adPlayer.pause();
            }

            @Override
            public void release() {
                stopTracking();
                adPlayer.stopPlayback();
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                return VideoPlayerWithAdPlayback.this.getAdProgress();
            }

            @Override
            public int getVolume() {
                // Volume is always reported as 100.
                return 100;
            }
        };

        // Reports VIDEO_TIME_NOT_READY while an ad is displayed or the duration is unknown, so IMA
        // sees content time only during content.
        contentProgressProvider = new ContentProgressProvider() {

            @Override
            public VideoProgressUpdate getContentProgress() {
                if (contentPlayer == null || isAdDisplayed || contentPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(contentPlayer.getCurrentPosition(), contentPlayer.getDuration());
            }
        };

        // Each ad player event reaches every registered IMA callback, but only while
        // isAdDisplayed; completion is reported as onEnded.
        adPlayer.addPlayerCallback(new AdVideoPlayerView.PlayerCallback() {
            @Override
            public void onPlay() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onPlay(adMediaInfo);
                    }
                }
            }

            @Override
            public void onPause() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onPause(adMediaInfo);
                    }
                }
            }

            @Override
            public void onResume() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onResume(adMediaInfo);
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onEnded(adMediaInfo);
                    }
                }
            }

            @Override
            public void onError() {
                if (isAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                        callback.onError(adMediaInfo);
                    }
                }
            }
        });

    }

    /**
     * The ad player fills this layout and is centered in it.
     */
    private void createAdPlayer() {
        adPlayer = new AdVideoPlayer(getContext());

        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(CENTER_HORIZONTAL);
        ((View) adPlayer).setLayoutParams(lp);
    }

    /**
     * Full-size container exposed through getAdUiContainer and kept above the ad player.
     */
    private void createAdUiContainer() {
        adUiContainer = new FrameLayout(getContext());
        adUiContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The guide view is moved out of the content view before that view is removed, so it stays on
     * screen during the ad. Parent checks stop a repeat loadAd from adding a child twice, which
     * addView rejects. The container, then the progress bar, end up on top.
     */
    private void showAdPlayer() {
        View videoPlayerView = ((View) adPlayer);
        ViewGroup guide = (ViewGroup) smartExoPlayerView.findViewWithTag("guide_view_tag");
        if (guide != null) {
            guideLayout = guide;
            smartExoPlayerView.removeView(guideLayout);
            VideoPlayerWithAdPlayback.this.addView(guideLayout);
        }
        removeView(smartExoPlayerView);
        if (videoPlayerView.getParent() == null) {
            addView(videoPlayerView);
        }
        adPlayer.disablePlaybackControls();
        if (adUiContainer.getParent() == null) {
            addView(adUiContainer);
        }
        adUiContainer.bringToFront();
        if (adProgressBar != null) {
            adProgressBar.bringToFront();
        }
    }

    /**
     * Reverses showAdPlayer; the guide moves back into the content view only when that view was
     * detached, matching where showAdPlayer put it.
     */
    private void showContentPlayer() {
        removeView((View) adPlayer);
        removeView(adUiContainer);
        if (smartExoPlayerView.getParent() == null) {
            if (guideLayout != null) {
                removeView(guideLayout);
                smartExoPlayerView.addView(guideLayout);
            }
            addView(smartExoPlayerView);
        }
        smartExoPlayerView.bringToFront();
    }

    /**
     * Reports progress on the Timer background thread every 250 ms after a 250 ms delay.
     */
    private void startTracking() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                for (final VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                    try {
                        callback.onAdProgress(adMediaInfo, videoAdPlayer.getAdProgress());
                    } catch (RuntimeException e) {
                        // To prevent unintentional crashes we catch the exception, and cancel the timer here.
                        stopTracking();
                    }
                }
            }
        }, 250, 250);
    }

    /**
     * Nulls the timer after cancelling so startTracking can create a new one.
     */
    private void stopTracking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces any earlier bar, centers the new one and adds it hidden; null just removes the old
     * bar.
     */
    public void setAdProgressBar(ProgressBar pb) {
        if (adProgressBar != null) {
            removeView(adProgressBar);
        }
        adProgressBar = pb;
        if (adProgressBar != null) {
            final RelativeLayout.LayoutParams pblp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pblp.addRule(CENTER_IN_PARENT);
            adProgressBar.setLayoutParams(pblp);
            addView(adProgressBar);
            adProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Brought to front before the visibility change so it shows above the ad views.
     */
    public void setAdProgressVisibility(int visibility) {
        if (adProgressBar != null) {
            adProgressBar.bringToFront();
            adProgressBar.setVisibility(visibility);
        }
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }
    
    public boolean getIsAdDisplayed() {
        return isAdDisplayed;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    /*** Public methods through {@link SmartPlayer} ***/

    public void setPlayer(SmartPlayer player) {
        // Clears isReleased, which enables every public control method.
        isReleased = false;
        this.contentPlayer = player;
    }

    /**
     * Needs init to have run, since videoAdPlayer is created there; it releases the content player
     * and stops ad playback.
     */
    public void release() {
        isReleased = true;
        if (contentPlayer != null) {
            contentPlayer.releasePlayer();
        }
        contentPlayer = null;
        videoAdPlayer.release();
    }

    /**
     * Only content completion is reported; completion during an ad is ignored. The listener must
     * be set first.
     */
    public void onCompletion() {
        if (isReleased) {
            return;
        }
        if (!isAdDisplayed) {
            onContentCompleteListener.onContentComplete();
        }
    }

    public void setOnContentCompleteListener(OnContentCompleteListener onContentCompleteListener) {
        this.onContentCompleteListener = onContentCompleteListener;
    }

    /**
     * During an ad this returns the ad duration, not the content duration.
     */
    public long getContentDuration() {
        if (isReleased) {
            return 0;
        }
        if (isAdDisplayed) {
            return adPlayer.getDuration();
        }
        else {
            return contentPlayer.getDuration();
        }
    }

    /**
     * Returns 0 during ads, when no content period is playing.
     */
    public long getCurrentPositionPeriod() {
        if (isReleased) {
            return 0;
        }
        if (isAdDisplayed) {
            return 0;
        }
        else {
            return contentPlayer.getCurrentPositionPeriod();
        }
    }

    public long getCurrentProgress() {
        if (isReleased) {
            return 0;
        }
        if (isAdDisplayed) {
            return adPlayer.getCurrentPosition();
        }
        else {
            return contentPlayer.getCurrentPosition();
        }
    }

    public void pause() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            adPlayer.pause();
        }
        else {
            contentPlayer.pause();
        }
    }

    public void play() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            adPlayer.play();
        }
        else {
            contentPlayer.start();
        }
    }

    /**
     * Ad and content positions go to separate slots, so saving one never overwrites the other.
     */
    public void savePosition() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            savedAdPosition = adPlayer.getCurrentPosition();
        }
        else {
            savedContentPosition = contentPlayer.getCurrentPosition();
        }
    }

    public void restorePosition() {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            adPlayer.seekTo(savedAdPosition);
        }
        else {
            contentPlayer.seekTo(savedContentPosition);
        }
    }

    /**
     * During an ad nothing seeks; the value is stored as the content position, so seek(60000)
     * makes the next resume start content at 60000.
     */
    public void seek(final int msec) {
        if (isReleased) {
            return;
        }
        if (isAdDisplayed) {
            savedContentPosition = msec;
        }
        else {
            contentPlayer.seekTo(msec);
        }
    }

    /**
     * Has no ad check, so it always targets the content player.
     */
    public void seekToWindowIndex(long windowIndex) {
        if (isReleased) {
            return;
        }
        contentPlayer.seekToWindowIndex(windowIndex);
    }

    public void setControlsEnabled(boolean enabled) {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.setControlsEnabled(enabled);
        }
    }

    public void setControlsSeekEnabled(boolean setControlsSeekEnabled) {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.setControlsSeekEnabled(setControlsSeekEnabled);
        }
    }

    /**
     * Applied to both the content player, if set, and the content view.
     */
    public void setDaiVideoPlayerCallback(SmartPlayer.DaiVideoPlayerCallback playerCallback) {
        if (contentPlayer != null) {
            contentPlayer.setDaiVideoPlayerCallback(playerCallback);
        }
        if (smartExoPlayerView != null) {
            smartExoPlayerView.setDaiVideoPlayerCallback(playerCallback);
        }
    }

    public void hideControls() {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.hideControls();
        }
    }


    public void showControls() {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.showControls(true);
        }
    }

    public boolean areControlsVisible() {
        if (smartExoPlayerView != null) {
            return smartExoPlayerView.areControlsVisible();
        }
        return false;
    }


    /**
     * Until this is set, resumeContentAfterAdPlayback logs a warning and returns.
     */
    public void setPlayerSourceModel(PlayerSourceModel sourceModel, PlayerConfigurationModel configurationModel) {
        this.sourceModel = sourceModel;
        this.configurationModel = configurationModel;
    }


    public void seekToWindowIndex(int windowIndex, long positionMs) {
        if (isReleased) return;
        contentPlayer.seekToWindowIndex(windowIndex, positionMs);
    }


    public void setOnPlayerControlsHideOnTabletListener(OnPlayerControlsHideOnTablet onPlayerControlsHideOnTablet) {
        if ( smartExoPlayerView == null ) return;
        smartExoPlayerView.setOnPlayerControlsHideOnTabletListener( onPlayerControlsHideOnTablet);
    }

    /**
     * When an ad is finished this should be called to continue media playback
     */
    public void resumeContentAfterAdPlayback() {
        if (isReleased) {
            return;
        }
        if (sourceModel == null || sourceModel.getUri() == null) {
            Log.w("SmartExoPlayer error", "No content URL specified.");
            return;
        }
        // When no ad was displayed, the live content position is captured; otherwise the position
        // saved by pauseContentForAdPlayback or seek is used.
        if (!isAdDisplayed) {
            savedContentPosition = contentPlayer.getCurrentPosition();
        }
        Log.v("VideoAdPlayer", "resumeContentAfterAdPlayback()");
        showContentPlayer();
        isAdDisplayed = false;
        // The content player is rebuilt only on the first resume or when the source URI changed;
        // an equal URI keeps the existing player.
        if (lastSource == null || !lastSource.equals(sourceModel.getUri())) {
            lastSource = sourceModel.getUri();
            contentPlayer.releasePlayer();
            contentPlayer.initializePlayer(configurationModel, sourceModel, smartExoPlayerView);
        }
        this.setControlsEnabled(true);
        // Seek and start come after any rebuild so they act on the current player.
        contentPlayer.seekTo(savedContentPosition);
        contentPlayer.start();
        // Controls may hide again and are shown after the resume.
        smartExoPlayerView.setCantHideControls(false);
        smartExoPlayerView.showControls(false);
    }

    /**
     * Calling this pauses media playback to initialise the ad playback.
     */
    public void pauseContentForAdPlayback() {
        if (isReleased) {
            return;
        }
        Log.d("VideoAdPlayer", "pauseContentForAdPlayback()");
        // Normally called before playAd, so isAdDisplayed is false and the content position is
        // saved.
        savePosition();
        contentPlayer.pause();
        // Controls are pinned hidden and disabled while the ad plays, until resume clears it.
        smartExoPlayerView.setCantHideControls(true);
        smartExoPlayerView.hideControls();
        this.setControlsEnabled(false);
    }

    public void showGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(VISIBLE);
        }
    }

    public boolean isGuideVisible() {
        return guideLayout != null && guideLayout.getVisibility() == VISIBLE;
    }

    public void hideGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(GONE);
        }
    }

    /**
     * Does nothing unless both the container and a progress bar exist; the bar ends up on top.
     */
    public void bringAdUiToFront() {
        if (adUiContainer != null && adProgressBar != null) {
            adUiContainer.bringToFront();
            adProgressBar.bringToFront();
        }
    }

    /**
     * Bring guide layout to front, if it exists.
     */
    public void bringGuideToFront() {
        if (guideLayout != null) {
            guideLayout.bringToFront();
        }
    }

    /**
     * Bring player view to front, if it exists.
     */
    public void bringPlayerViewToFront() {
        if (smartExoPlayerView != null) {
            smartExoPlayerView.bringToFront();
        }
    }
    
    /*** Constructors ***/

    public VideoPlayerWithAdPlayback(Context context) {
        super(context);
    }
    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*** Events ***/

    @Override
    protected void onFinishInflate() {
        // init runs only here, so the view must be inflated from a layout for the ad players and
        // the content view to be set up.
        super.onFinishInflate();

        this.setBackgroundColor(Color.BLACK);

        this.init();
    }
}
