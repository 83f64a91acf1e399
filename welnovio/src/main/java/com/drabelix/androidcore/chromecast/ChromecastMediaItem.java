/*
 * Holds one media entry's fields and turns them into the Cast objects the handler needs: MediaInfo
 * for both single loads and queue items, and load options that carry the start position. The
 * handler also reads startPoint for queue start times and hideDuration for the controller launch.
 */
package com.drabelix.androidcore.chromecast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONObject;

public class ChromecastMediaItem {
    private String contentUrl;
    private String imageUrl;
    private String title;
    /**
     * Whole seconds; used as a queue item's start time and, converted to milliseconds, as the
     * single-load play position.
     */
    private int startPoint;
    private int streamType;
    private MediaMetadata mediaMetadata;
    private JSONObject customData;
    /**
     * Read by the handler only from the first queue item, to decide whether the controller
     * activity hides the duration.
     */
    private boolean hideDuration;

    public ChromecastMediaItem(String contentUrl, String imageUrl, String title, int startPoint, int streamType, JSONObject customData, MediaMetadata mediaMetadata, boolean hideDuration) {
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.startPoint = startPoint;
        this.streamType = streamType;
        this.mediaMetadata = mediaMetadata;
        this.customData = customData;
        this.hideDuration = hideDuration;
    }


    public MediaInfo buildMediaInfo() {
        // The content URL serves both as the content ID and the content URL. imageUrl and title
        // are not added here, so only mediaMetadata carries them to the receiver.
        return new MediaInfo.Builder(getContentUrl())
                .setContentUrl(getContentUrl())
                .setStreamType(getStreamType())
                .setMetadata(getMediaMetadata())
                .setCustomData(getCustomData())
                .build();
    }

    /**
     * The start point is in seconds, the unit of the queue item's start time, and is converted to
     * milliseconds for the play position.
     */
    public MediaLoadOptions buildMediaLoadOptions() {
        MediaLoadOptions.Builder builder = new MediaLoadOptions.Builder();
        // The long literal makes the product a long, so large start points do not overflow int.
        // For example, 90 gives 90000 ms.
        builder.setPlayPosition(getStartPoint() * 1000L);
        return builder.build();
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public boolean getHideDuration() {
        return hideDuration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MediaMetadata getMediaMetadata() {
        return mediaMetadata;
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getTitle() {
        return title;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
