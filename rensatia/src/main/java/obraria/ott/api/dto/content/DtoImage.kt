/*
 * Serializable image payload with an optional URL and an optional string-to-string map of
 * variants.
 */
package obraria.ott.api.dto.content

import kotlinx.serialization.Serializable

@Serializable
data class DtoImage (
    val url : String?,
    val variants : Map<String, String>?
)
