/*
 * Gson serializes this into a JSON body for a title-level reporting event, writing each property
 * under the key named in its @SerializedName annotation.
 */
package com.drabelix.sinclairapi.data.request.customanalytics.tlr

import com.google.gson.annotations.SerializedName

/**
 * Every value is a String, including flags and durations. Only watch_duration may be null, and
 * eventType is the only property that can be reassigned after construction.
 */
data class TitleLevelReportingRequest(
    @SerializedName("timestamp") val timestap: String,
    @SerializedName("event_type") var eventType: String,
    @SerializedName("content_type") val contentType: String,
    @SerializedName("subscription_required") val subscriptionRequired: String,
    @SerializedName("drm_required") val drmRequired: String,
    @SerializedName("watch_duration") val watchDuration: String?,
    @SerializedName("platform") val platform: String,
    @SerializedName("metadata") val metadata: Metadata,
) {
    /**
     * Sent under the "metadata" key. Season, episode name and series name default to null, so
     * callers may leave them out.
     */
    data class Metadata(
        @SerializedName("asset_uuid") val uuid: String,
        @SerializedName("asset_title") val title: String,
        @SerializedName("season") val season: String? = null,
        @SerializedName("episode_name") val episodeName: String? = null,
        @SerializedName("series_name") val seriesName: String? = null,
        @SerializedName("network") val network: String,
    )
}
