/*
 * Holds a channel id plus optional time bounds, limit and page, all defaulting to null.
 */
package obraria.ott.api.domain.epg

data class OttGetEpgChannelAssetsParams(
    val channelId: Int,
    val dateTimeFrom: String? = null,
    val dateTimeTo: String? = null,
    val limit: Int? = null,
    val page: Int? = null
)
