/*
 * Bridges the IMA SDK's ad callbacks to the player: it receives ads-loaded, ad-error and ad-event
 * notifications and passes each one to every SmartAdListener that the SmartPlayer returns. For ad
 * events, it first adjusts the SmartExoPlayerView's controls. When an ads manager loads, this same
 * instance registers itself as that manager's event listener, so the manager's ad events arrive at
 * onAdEvent after onAdsManagerLoaded has run.
 */
package com.drabelix.smartexoplayer.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

public class AdListenerImpl implements
        AdsLoader.AdsLoadedListener,
        AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener {

    private SmartPlayer smartPlayer;
    private SmartExoPlayerView smartExoPlayerView;

    public AdListenerImpl(SmartPlayer smartPlayer, SmartExoPlayerView smartExoPlayerView) {
        this.smartPlayer = smartPlayer;
        this.smartExoPlayerView = smartExoPlayerView;
    }

    /**
     * Hides the controls and keeps them from being hidden-toggled while content pauses for an ad,
     * then shows them again and lifts the lock when content resumes. Every other event type leaves
     * the view untouched.
     */
    private void handleNativeEvents(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case CONTENT_PAUSE_REQUESTED:
                smartExoPlayerView.hideControls();
                smartExoPlayerView.setCantHideControls(true);
                break;
            case CONTENT_RESUME_REQUESTED:
                smartExoPlayerView.showControls(false);
                smartExoPlayerView.setCantHideControls(false);
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        for (SmartAdListener adListener : smartPlayer.getSmartAdListeners()) {
            adListener.onAdError(adErrorEvent);
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // The view is updated before listeners are notified, so they observe controls already in
        // their ad or content state.
        handleNativeEvents(adEvent);
        for (SmartAdListener adListener : smartPlayer.getSmartAdListeners()) {
            adListener.onAdEvent(adEvent);
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // This registration is what routes the manager's ad events into onAdEvent above.
        adsManagerLoadedEvent.getAdsManager().addAdEventListener(this);
        for (SmartAdListener adListener : smartPlayer.getSmartAdListeners()) {
            adListener.onAdsManagerLoaded(adsManagerLoadedEvent);
        }
    }
}
