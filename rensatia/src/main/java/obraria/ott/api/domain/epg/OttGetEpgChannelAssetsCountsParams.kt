/*
 * Holds a channel id and optional time bounds, both defaulting to null so callers may omit them.
 */
package obraria.ott.api.domain.epg

data class OttGetEpgChannelAssetsCountsParams(
    val channelId: Int,
    val dateTimeFrom: String? = null,
    val dateTimeTo: String? = null
)
