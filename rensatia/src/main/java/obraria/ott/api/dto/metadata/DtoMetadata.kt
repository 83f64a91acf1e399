/*
 * Decoded metadata entry with an id, names, a level and a string-to-string translations map, all
 * nullable.
 */
package obraria.ott.api.dto.metadata

import kotlinx.serialization.Serializable

@Serializable
internal data class DtoMetadata(
    val id: Int?,
    val name: String?,
    val customTitle: String?,
    val level: String?,
    val translations: Map<String, String>?
)
