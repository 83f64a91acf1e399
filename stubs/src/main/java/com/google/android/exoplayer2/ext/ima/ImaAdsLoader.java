// Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer:extension-ima), which is not
// served, nor is the IMA SDK under it. It asks the IMA stand-in for the ad tag's ads, which answers
// with a load error, and then gives the ads media source a playback state without ad groups, so the
// content plays as the real loader plays it when a tag brings no ads.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ImaAdsLoader implements com.google.android.exoplayer2.source.ads.AdsLoader {
    private final Uri adTagUri;
    private final AdsLoader adsLoader;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        this.adsLoader = factory.createAdsLoader(context, factory.createImaSdkSettings(), null);
    }

    /** The IMA loader that requests the ads, for its loaded and error listeners. */
    public AdsLoader getAdsLoader() {
        return adsLoader;
    }

    /**
     * The player is ignored in this stub, whereas the real loader keeps it to follow the content
     * position and play the ads.
     */
    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
        adsLoader.release();
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
        request.setAdTagUrl((adTagDataSpec != null ? adTagDataSpec.uri : adTagUri).toString());
        adsLoader.requestAds(request);
        // This is sent at once, even before the error is posted, whereas the real loader waits for
        // the IMA reply before it sends any playback state.
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }
}
