/*
 * Serializable video image with a nullable url and a nullable string-to-string variants map.
 */
package obraria.ott.api.dto.content.video

import kotlinx.serialization.Serializable

@Serializable
data class DtoVideoImage(
    val url: String?,
    val variants: Map<String, String>?
)
