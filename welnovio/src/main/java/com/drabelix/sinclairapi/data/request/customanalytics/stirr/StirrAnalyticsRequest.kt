/*
 * Holds one analytics event, with its Gson keys set by the SerializedName annotations, and builds
 * it through chained setters on the companion object. That companion is a single shared object, so
 * its values persist across build calls and across callers; the nullable setters store an empty
 * string for null.
 */
package com.drabelix.sinclairapi.data.request.customanalytics.stirr

import com.google.gson.annotations.SerializedName

data class StirrAnalyticsRequest(
        @SerializedName("event_type") val eventType: String,
        @SerializedName("uuid") val uuid: String,
        @SerializedName("content_type") val contentType: String,
        @SerializedName("platform") val platform: String,
        @SerializedName("sesssion_id") val sessionId: String,
        @SerializedName("user_id") val userId: String,
        @SerializedName("drm_required") val drmRequired: Boolean,
        @SerializedName("duration") val duration: Long,
        @SerializedName("timestamp") val timestamp: Long) {

    /**
     * Replaces the data-class toString with a fixed name=value list of all fields, without the
     * class name in front.
     */
    override fun toString(): String {
        return "eventType=$eventType, uuid=$uuid, contentType=$contentType, platform=$platform, sessionId=$sessionId, userId=$userId, drmRequired=$drmRequired, duration=$duration, timestamp=$timestamp"
    }

    /**
     * Because the companion is named Builder, calls chain as
     * StirrAnalyticsRequest.Builder.setEventType(...).build(), and each setter returns the
     * companion itself.
     */
    companion object Builder {
        private var eventType: String = ""

        private var uuid: String = ""

        private var contentType: String = ""

        private var platform: String = ""

        private var sessionId: String = ""

        private var userId: String = ""

        private var drmRequired: Boolean = false

        private var duration: Long = 0

        private var timestamp: Long = 0

        /**
         * These are event type values, but setEventType accepts any string, not only these.
         */
        const val EVENT_TYPE_PLAY = "play"
        const val EVENT_TYPE_STOP = "stop"
        const val EVENT_TYPE_HEARTBEAT = "heartbeat"

        fun setUUID(uuid: String?): Builder {
            // The property is qualified with the class name because the parameter shadows the
            // companion property of the same name.
            StirrAnalyticsRequest.uuid = uuid ?: ""
            return this
        }

        fun setEventType(eventType: String?): Builder {
            StirrAnalyticsRequest.eventType = eventType ?: ""
            return this
        }

        fun setContentType(contentType: String?): Builder {
            StirrAnalyticsRequest.contentType = contentType ?: ""
            return this
        }

        fun setPlatform(platform: String?): Builder {
            StirrAnalyticsRequest.platform = platform ?: ""
            return this
        }

        fun setSessionId(sessionId: String?): Builder {
            StirrAnalyticsRequest.sessionId = sessionId ?: ""
            return this
        }

        /**
         * Unlike the string setters above, this one takes a non-null String, so it has no
         * empty-string fallback.
         */
        fun setUserId(userId: String): Builder {
            StirrAnalyticsRequest.userId = userId
            return this
        }

        fun setDrmRequired(drmRequired: Boolean): Builder {
            StirrAnalyticsRequest.drmRequired = drmRequired
            return this
        }

        fun setDuration(duration: Long): Builder {
            StirrAnalyticsRequest.duration = duration
            return this
        }

        fun setTimestamp(timestamp: Long): Builder {
            StirrAnalyticsRequest.timestamp = timestamp
            return this
        }

        /**
         * Reads whatever the companion holds now: for example, after setEventType("play") and one
         * build, a later build that only calls setTimestamp still reports play.
         */
        fun build(): StirrAnalyticsRequest {
            return StirrAnalyticsRequest(
                    eventType = eventType,
                    uuid = uuid,
                    contentType = contentType,
                    platform = platform,
                    sessionId = sessionId,
                    userId = userId,
                    drmRequired = drmRequired,
                    duration = duration,
                    timestamp = timestamp)
        }
    }
}
