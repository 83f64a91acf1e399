/*
 * Serializable page of module contents, pairing the data list with required links and meta
 * objects.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

@Serializable
data class OTTModuleContentsResponse (
    val data : List<OTTModuleContent>,
    val links: OTTLinks,
    val meta : OTTMeta
)
