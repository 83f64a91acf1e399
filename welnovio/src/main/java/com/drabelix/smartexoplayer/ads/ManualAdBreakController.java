/*
 * Schedules client-side ad breaks from an AdBundle: a pre-roll when content is requested,
 * mid-rolls once playback passes their timestamps, and a post-roll when content completes. For
 * each break it records the CurrentAdType, hands the tag URL to the VideoPlayerAdController and
 * asks it to request the ad. init stores the bundle and progress provider, runs the pre-roll step,
 * then polls for mid-rolls every second on a Handler. destroy stops polling and nulls the handler,
 * so no init may follow it. Each link is consumed once, by nulling it or removing it from the
 * bundle.
 */
package com.drabelix.smartexoplayer.ads;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.ArrayList;

public class ManualAdBreakController {

    /**
     * A mid-roll break: its ad tag link, the content time in seconds after which it fires, and the
     * ordinal stored in the resulting CurrentAdType.
     */
    public static class MidrollAd {
        String adLink;
        int timestampSeconds;
        int position;

        public MidrollAd(String adLink, int timestampSeconds, int position) {
            this.adLink = adLink;
            this.timestampSeconds = timestampSeconds;
            this.position = position;
        }
    }

    /**
     * The controller mutates this bundle as it goes, nulling the pre-roll and post-roll links and
     * removing mid-rolls once requested.
     */
    public static class AdBundle {
        private String adLinkPreroll;
        private ArrayList<MidrollAd> midrollAds;
        private String adLinkPostroll;

        public AdBundle(String adLinkPreroll, ArrayList<MidrollAd> midrollAds, String adLinkPostroll) {
            this.adLinkPreroll = adLinkPreroll;
            this.midrollAds = midrollAds;
            this.adLinkPostroll = adLinkPostroll;
        }
    }

    private static final int MIDROLL_CHECK_INTERVAL_MS = 1000;
    private CurrentAdType currentAdType;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so every poll runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private AdBundle adBundle;
    private ContentProgressProvider contentProgressProvider;
    private VideoPlayerAdController videoPlayerController;
    /**
     * Re-posts itself after each check, so polling continues until destroy removes the callback
     * and nulls the handler.
     */
    private final Runnable checkMidrollAction = new Runnable() {
        @Override
        public void run() {
            checkMidroll();
            if (handler != null) {
                handler.postDelayed(checkMidrollAction, MIDROLL_CHECK_INTERVAL_MS);
            }
        }
    };

    ManualAdBreakController(VideoPlayerAdController videoPlayerController) {
        this.videoPlayerController = videoPlayerController;
    }

    // Requests the first pending mid-roll whose timestamp has been passed and drops it from the list.
    private void checkMidroll() {
        if (adBundle != null && adBundle.midrollAds != null && adBundle.midrollAds.size() != 0) {
            // Without a provider the time is -1, so no timestamp of 0 or more can pass the check
            // below.
            float currentSeconds = contentProgressProvider != null ? contentProgressProvider.getContentProgress().getCurrentTime() : -1;
            for (MidrollAd midrollAd : adBundle.midrollAds) {
                // The comparison is strict: a mid-roll at 30 s fires on the first poll after
                // progress exceeds 30.0, for example at 30.4.
                if (midrollAd.timestampSeconds < currentSeconds) {
                    currentAdType = CurrentAdType.midRoll(midrollAd.position);
                    videoPlayerController.setAdTagUrl(midrollAd.adLink);
                    videoPlayerController.requestAd();
                    // Removing inside the for-each is valid only because the loop breaks
                    // immediately after. At most one mid-roll is requested per poll, and when
                    // several are due, list order rather than timestamp order decides which goes
                    // first.
                    adBundle.midrollAds.remove(midrollAd);
                    break;
                }
            }
        }
    }

    void destroy() {
        handler.removeCallbacks(checkMidrollAction);
        handler = null;
    }

    void init(AdBundle adBundle, ContentProgressProvider contentProgressProvider) {
        // Clears any pending poll so repeated init calls don't stack parallel polling loops.
        handler.removeCallbacks(checkMidrollAction);
        this.adBundle = adBundle;
        this.contentProgressProvider = contentProgressProvider;
        // Either requests the pre-roll or, when there is none, resumes content at once.
        onContentRequested();
        handler.postDelayed(checkMidrollAction, MIDROLL_CHECK_INTERVAL_MS);
    }

    void onContentComplete() {
        if (adBundle != null && adBundle.adLinkPostroll != null && !adBundle.adLinkPostroll.equals("")) {
            currentAdType = CurrentAdType.postRoll();
            videoPlayerController.setAdTagUrl(adBundle.adLinkPostroll);
            videoPlayerController.requestAd();
            // Nulling the link makes any later completion call a no-op.
            adBundle.adLinkPostroll = null;
        }
    }

    void onContentRequested() {
        if (adBundle != null && adBundle.adLinkPreroll != null && !adBundle.adLinkPreroll.equals("")) {
            currentAdType = CurrentAdType.preRoll();
            videoPlayerController.setAdTagUrl(adBundle.adLinkPreroll);
            videoPlayerController.requestAd();
            adBundle.adLinkPreroll = null;
        } else {
            // A missing, empty or already-used pre-roll link goes straight to content.
            videoPlayerController.resumeContent();
        }
    }

    /**
     * Null until the first break is requested; this class only ever sets pre-roll, mid-roll or
     * post-roll values.
     */
    CurrentAdType getCurrentAdType() {
        return currentAdType;
    }
}
