/*
 * Serializable response that carries related content items together with links and meta objects.
 */
package ott.api.entities

import kotlinx.serialization.Serializable
import ott.api.entities.content.OTTContent

@Serializable
data class OTTRelatedContentsResponse(
    val data: List<OTTContent>,
    val links: OTTLinks,
    val meta: OTTMeta,
)
