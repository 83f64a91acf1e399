/*
 * Serializable search response pairing the result list with its links and meta objects.
 */
package ott.api.entities.search

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

@Serializable
data class OTTSearchData(
    val data: List<OTTSearch>,
    val links: OTTLinks,
    val meta: OTTMeta
)
