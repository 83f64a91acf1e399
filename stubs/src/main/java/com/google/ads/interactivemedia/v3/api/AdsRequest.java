// Stand-in for the IMA SDK's AdsRequest (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/** A request for the ads of one ad tag url. */
public interface AdsRequest {
    String getAdTagUrl();

    void setAdTagUrl(String adTagUrl);

    ContentProgressProvider getContentProgressProvider();

    void setContentProgressProvider(ContentProgressProvider provider);
}
