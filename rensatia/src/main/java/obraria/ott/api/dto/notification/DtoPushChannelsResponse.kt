/*
 * Holds a decoded list of push channels and a tag; either may be null.
 */
package obraria.ott.api.dto.notification

import kotlinx.serialization.Serializable

@Serializable
data class DtoPushChannelsResponse(
    val data: List<DtoPushChannel>?,
    val channelTag: String?
)
