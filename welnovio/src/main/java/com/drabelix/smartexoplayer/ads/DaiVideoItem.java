/*
 * Holds the identifiers a dynamic ad insertion stream request needs and, through isVod, tells
 * which kind of request to build: one from the content source and video id, or one from the asset
 * key. Every field is final, so an item never changes once built.
 */
package com.drabelix.smartexoplayer.ads;

/**
 * A stream with dynamically inserted ads: a VOD stream is named by its content source and video
 * id, a live stream by its asset key; the API key goes with either.
 */
public class DaiVideoItem {
    private final String contentSourceId;
    private final String videoId;
    private final String assetKey;
    private final String apiKey;

    public DaiVideoItem(String contentSourceId, String videoId, String assetKey, String apiKey) {
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.assetKey = assetKey;
        this.apiKey = apiKey;
    }

    /**
     * A stream without an asset key is a VOD stream.
     */
    public boolean isVod() {
        // A null asset key and one with no characters both count as absent, so either makes the
        // item VOD.
        return assetKey == null || assetKey.isEmpty();
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
