// Stand-in for the IMA SDK's AdsLoader (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** Requests ads or a stream with ads, and tells its listeners the result. */
public interface AdsLoader {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdsLoadedListener(AdsLoadedListener listener);

    void removeAdsLoadedListener(AdsLoadedListener listener);

    void requestAds(AdsRequest request);

    /** Requests a stream with dynamically inserted ads; returns the request's id. */
    String requestStream(StreamRequest request);

    /** Tells the loader the content has finished, so post-rolls may play. */
    void contentComplete();

    void release();

    ImaSdkSettings getSettings();

    /** Receives the manager of a loaded request. */
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
