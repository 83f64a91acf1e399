package obraria.ott.api.dto.event

import kotlinx.serialization.Serializable

/**
 * DataTransferObject class for dtoEventMetadataField.

 */
@Serializable
data class DtoEventMetadataField(
    val id: Int?,
    val name: String?,
)
