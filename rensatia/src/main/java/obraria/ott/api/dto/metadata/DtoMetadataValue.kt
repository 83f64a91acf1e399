/*
 * Serializable metadata value whose fields are all nullable, with translations mapping string keys
 * to strings.
 */
package obraria.ott.api.dto.metadata

import kotlinx.serialization.Serializable

@Serializable
data class DtoMetadataValue(
    val id: Int?,
    val name: String?,
    val description: String?,
    val translations: Map<String, String>?
) {

}
