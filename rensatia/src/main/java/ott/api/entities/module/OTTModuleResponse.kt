package ott.api.entities.module

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

/**
 * @property data List of [OTTModule] entities
 * @property links [OTTLinks] entity
 * @property meta [OTTMeta]
 */
@Serializable
data class OTTModuleResponse(
    val data: List<OTTModule>,
    val links: OTTLinks,
    val meta: OTTMeta
)
