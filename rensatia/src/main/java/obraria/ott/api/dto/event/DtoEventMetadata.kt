package obraria.ott.api.dto.event

import kotlinx.serialization.Serializable

/**
 * One metadata entry of an event together with the field it belongs to; every value may be null.
 */
@Serializable
data class DtoEventMetadata(
    val id: Int?,
    val name: String?,
    val description: String?,
    val field: DtoEventMetadataField?,
)
