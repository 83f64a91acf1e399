/*
 * Callback contract for client-side ad playback: an implementation gets each ad error, each ad
 * event, and the ads manager once the ad tag's response has loaded.
 */
package com.drabelix.smartexoplayer.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

/**
 * Receives the IMA callbacks of the ads that SmartPlayer plays from a source's ad tag.
 */
public interface SmartAdListener {
    void onAdError(AdErrorEvent adErrorEvent);

    void onAdEvent(AdEvent adEvent);

    void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
}
