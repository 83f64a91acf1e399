// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** An event in the life of an ad or ad break. */
public interface AdEvent {
    AdEventType getType();

    /** The ad the event is about; null for events of no single ad. */
    Ad getAd();

    /** Extra data of the event, e.g. "errorCode" and "errorMessage" of a LOG event. */
    java.util.Map<String, String> getAdData();

    /** Receives ad events. */
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        AD_BREAK_FETCH_ERROR,
        AD_BUFFERING,
        AD_PROGRESS,
        ALL_ADS_COMPLETED,
        COMPLETED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        LOADED,
        LOG,
        PAUSED,
        RESUMED,
        SKIPPED,
        STARTED,
        TAPPED
    }
}
