// Stand-in for the IMA SDK's CuePoint (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

/** An ad break in a DAI stream; times are stream times in seconds. */
public interface CuePoint {
    double getStartTime();

    double getEndTime();

    boolean isPlayed();
}
