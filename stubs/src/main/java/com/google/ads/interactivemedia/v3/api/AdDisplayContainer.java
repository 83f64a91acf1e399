// Stand-in for the IMA SDK's AdDisplayContainer (com.google.ads.interactivemedia.v3), which is not served.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/** Where client-side ads are shown and the player that plays them. */
public interface AdDisplayContainer extends BaseDisplayContainer {
    ViewGroup getAdContainer();

    VideoAdPlayer getPlayer();
}
