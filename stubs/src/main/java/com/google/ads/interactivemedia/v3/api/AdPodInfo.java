// Stand-in for the IMA SDK's AdPodInfo (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    /** 0 for a pre-roll, -1 for a post-roll, the break's index otherwise. */
    int getPodIndex();

    /** The break's offset in the content, in seconds. */
    double getTimeOffset();
}
