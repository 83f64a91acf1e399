/*
 * Serializable EPG channel with images and its current and next programme items, usable wherever
 * module content is expected.
 */
package ott.api.entities.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ott.api.entities.OTTImage
import ott.api.entities.module.OTTModuleContent

/**
 * This name identifies the type during polymorphic serialization as module content.
 */
@SerialName("epgChannel")
@Serializable
data class OTTEpgChannel(
    val id: Int,
    val name: String,
    val teaser: OTTImage?,
    val images: List<OTTImage>?,
    val fallbackImage: OTTImage?,
    val currentlyPlaying: OTTEpgChannelItem?,
    val nextPlaying: OTTEpgChannelItem? )
    : OTTModuleContent()
