/*
 * Models a serializable response that wraps one OTTEpgChannel under its data field.
 */
package ott.api.entities.epg

import kotlinx.serialization.Serializable

@Serializable
data class OTTEpgChannelResponse(
    val data: OTTEpgChannel
)
