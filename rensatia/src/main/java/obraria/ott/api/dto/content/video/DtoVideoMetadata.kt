package obraria.ott.api.dto.content.video

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.event.DtoEventMetadataField

/**
 * One metadata entry of a video together with the field it belongs to; every value may be null.
 */
@Serializable
data class DtoVideoMetadata(
    val id: Int?,
    val name: String?,
    val description: String?,
    val field: DtoEventMetadataField?,
)
