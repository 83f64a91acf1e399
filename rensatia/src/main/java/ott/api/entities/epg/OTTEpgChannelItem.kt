package ott.api.entities.epg

import kotlinx.serialization.Serializable
import ott.api.entities.content.OTTContent

/**
 * One EPG entry of a channel: its time frame, alternative texts and image, and the content it
 * plays, which may be null.
 */
@Serializable
data class OTTEpgChannelItem(
    val id: Int,
    val start: String,
    val end: String,
    val alternativeTitle: String?,
    val alternativeDescription: String?,
    val alternativeImage: String?,
    val content: OTTContent?
)
