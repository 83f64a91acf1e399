package obraria.ott.api.domain.content.epg

import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.content.video.OttVideo

/**
 * Represents an OTT EPG Channel data object.
 * A channel can fallback a video or a picture when direct EPG assets are not available.
 * A channel may or maybe not have a [currentlyPlaying] or a [nextPlaying] asset associated.
 */
data class OttEpgChannel(
    val id: Int,
    val name: String,
    val icon: Map<String, String>,
    val teaser: Map<String, String>,
    val images: Map<String, String>,
    val fallbackVideo: OttVideo?,
    val fallbackImage: Map<String, String>,
    val currentlyPlaying: OttEpgChannelAsset?,
    val nextPlaying: OttEpgChannelAsset?,
) : OttContent
