// Stand-in for the IMA SDK's AdsManagerLoadedEvent (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** Carries the manager of a loaded request: an AdsManager for ads, a StreamManager for a stream. */
public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();

    StreamManager getStreamManager();

    Object getUserRequestContext();
}
