// Stand-in for the IMA SDK's AdsManager (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

/** Plays the client-side ads of one loaded request. */
public interface AdsManager extends BaseManager {
    void start();

    void pause();

    void resume();

    void skip();

    /** The ad break times in seconds: 0 for a pre-roll, -1 for a post-roll. */
    List<Float> getAdCuePoints();
}
