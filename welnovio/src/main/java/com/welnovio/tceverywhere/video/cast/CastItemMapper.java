/*
 * Converts CastItems one-to-one and in order into ChromecastMediaItems. Each item's custom data is
 * serialised by Gson to JSON text and parsed back into an org.json object, while the teaser
 * supplies URL, title, stream type and whether the duration is hidden.
 */
package com.welnovio.tceverywhere.video.cast;

import com.drabelix.androidcore.chromecast.ChromecastMediaItem;
import com.drabelix.androidcore.chromecast.ChromecastMediaItemBuilder;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.google.android.gms.cast.MediaInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the cast items of a queue into the media items the cast framework plays.
 */
public final class CastItemMapper {

    private CastItemMapper() {
    }

    public static List<ChromecastMediaItem> toMediaItems(List<CastItem> items) {
        List<ChromecastMediaItem> mediaItems = new ArrayList<>();
        // One Gson instance serves the whole list.
        Gson gson = new Gson();
        for (CastItem item : items) {
            ApiTeaserModel teaser = item.getTeaser();
            JSONObject customData;
            try {
                // The round trip through a string is needed because the builder takes org.json
                // objects; if parsing fails the item still goes out with an empty JSON object
                // instead of aborting the list.
                customData = new JSONObject(gson.toJson(item.customData()));
            } catch (JSONException e) {
                customData = new JSONObject();
            }
            // The start position is narrowed to int, and live teasers get the live stream type and
            // a hidden duration.
            mediaItems.add(new ChromecastMediaItemBuilder()
                    .setContentUrl(teaser.getVideoUrl())
                    .setTitle(teaser.getTitle())
                    .setStartPoint((int) item.getStartPosition())
                    .setStreamType(teaser.isLive() ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                    .setHideDuration(teaser.isLive())
                    .setCustomData(customData)
                    .build());
        }
        return mediaItems;
    }
}
