/*
 * Kotlinx-serializable response wrapper that holds a list of OTTEpgChannel entries together with
 * OTTLinks and OTTMeta objects.
 */
package ott.api.entities.epg

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

@Serializable
data class OTTEpgChannelsResponse (
    val data: List<OTTEpgChannel>,
    val links: OTTLinks,
    val meta: OTTMeta,
)
