/*
 * Collects a media item's fields through chainable setters and passes them to
 * ChromecastMediaItem's constructor. Fields that are never set stay null, 0 or false. Each build()
 * call creates a new item from the current values, so one builder can produce several items.
 */
package com.drabelix.androidcore.chromecast;

import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONObject;

public class ChromecastMediaItemBuilder {
    private String contentUrl;
    private String imageUrl;
    private String title;
    private int startPoint;
    private int streamType;
    private MediaMetadata mediaMetadata;
    private JSONObject customData;
    private boolean hideDuration;

    public ChromecastMediaItem build() {
        // customData comes before mediaMetadata to match the constructor's parameter order;
        // swapping them would not compile, since the types differ.
        return new ChromecastMediaItem(contentUrl, imageUrl, title, startPoint, streamType, customData, mediaMetadata, hideDuration);
    }

    public ChromecastMediaItemBuilder setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public ChromecastMediaItemBuilder setCustomData(JSONObject customData) {
        this.customData = customData;
        return this;
    }

    public ChromecastMediaItemBuilder setHideDuration(boolean hideDuration) {
        this.hideDuration = hideDuration;
        return this;
    }

    public ChromecastMediaItemBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ChromecastMediaItemBuilder setMediaMetadata(MediaMetadata mediaMetadata) {
        this.mediaMetadata = mediaMetadata;
        return this;
    }

    public ChromecastMediaItemBuilder setStartPoint(int startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public ChromecastMediaItemBuilder setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    public ChromecastMediaItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
