package obraria.ott.api.dto.content.epg

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.video.DtoVideo

/**
 * One EPG asset: its time frame, alternative texts and the video it plays; every field may be null.
 */
@Serializable
data class DtoEpgChannelAsset(
    val id: Int?,
    val start: String?,
    val end: String?,
    val alternativeTitle: String?,
    val alternativeDescription: String?,
    val durationSeconds: Long?,
    val content: DtoVideo?,
)
