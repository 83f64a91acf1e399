package obraria.ott.api.domain.content.epg

import obraria.ott.api.domain.content.video.OttVideo

/**
 * Represents an OTT EPG Channel Asset data object.
 * An asset in the EPG representation in this case is characterized by a time frame, a video reference and
 * alternative title/description, in case they are different by the associated [OttVideo].
 */
data class OttEpgChannelAsset(
    val id: Int,
    val start: String,
    val end: String,
    val alternativeTitle: String,
    val alternativeDescription: String,
    val durationSeconds: Long,
    val video: OttVideo?,
)
