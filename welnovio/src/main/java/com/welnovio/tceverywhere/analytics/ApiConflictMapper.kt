/*
 * Builds error events from a failure message. ErrorKind.from sorts the message into a network or
 * an API failure, while map wraps any message as api_conflict.
 */
package com.welnovio.tceverywhere.analytics

/**
 * Turns the message of a failed API call into the error event that is reported.
 */
class ApiConflictMapper {

    /** What kind of failure a message describes; from gives its error event. */
    enum class ErrorKind(val eventName: String) {
        NETWORK("error_network"),
        API("error_api");

        companion object {
            @JvmStatic
            fun from(message: String?): AnalyticsEvent {
                // The match ignores case, so "Failed to Connect" gives error_network. A null
                // message falls to API, and the message parameter is then null.
                val kind = if (message != null && message.contains("connect", ignoreCase = true)) NETWORK else API
                return AnalyticsEvent(kind.eventName).with("message", message)
            }
        }
    }

    companion object {
        @JvmStatic
        fun map(message: String?): AnalyticsEvent = AnalyticsEvent("api_conflict").with("message", message)
    }
}
