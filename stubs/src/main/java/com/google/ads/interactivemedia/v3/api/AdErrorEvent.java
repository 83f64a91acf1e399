// Stand-in for the IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** An ad error, as passed to the error listeners. */
public interface AdErrorEvent {
    AdError getError();

    /** Receives ad errors. */
    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
