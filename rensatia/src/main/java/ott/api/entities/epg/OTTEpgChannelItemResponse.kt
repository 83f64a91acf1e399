/*
 * Models a serializable response whose data field holds a list of OTTEpgChannelItem, alongside
 * OTTLinks and OTTMeta.
 */
package ott.api.entities.epg

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

@Serializable
data class OTTEpgChannelItemResponse(
    val data: List<OTTEpgChannelItem>,
    val links: OTTLinks,
    val meta: OTTMeta
)
