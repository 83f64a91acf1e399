/*
 * Holds one content event decoded by kotlinx.serialization: an id, a title, start and optional end
 * times, up to three categories and metadata entries.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable
import ott.api.entities.tournament.OTTEventMetadata

/**
 * Times stay as unparsed strings. endTime, each category and metadata may be null, while isAvEvent
 * has no default and must be given.
 */
@Serializable
data class OTTContentEvent(
    val id: Int,
    val title: String,
    val startTime: String,
    val endTime: String?,
    val category1: OTTContentEventCategory?,
    val category2: OTTContentEventCategory?,
    val category3: OTTContentEventCategory?,
    val metadata: List<OTTEventMetadata>?,
    val isAvEvent: Boolean
)
