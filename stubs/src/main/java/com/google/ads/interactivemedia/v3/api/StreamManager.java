// Stand-in for the IMA SDK's StreamManager (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

public interface StreamManager extends BaseManager {
    String getStreamId();

    double getContentTimeForStreamTime(double streamTime);

    double getStreamTimeForContentTime(double contentTime);

    CuePoint getPreviousCuePointForStreamTime(double streamTime);
}
