/*
 * Serializable video content type with nullable id, name and description fields.
 */
package obraria.ott.api.dto.content.video

import kotlinx.serialization.Serializable

@Serializable
data class DtoVideoContentType(
    val id: Int?,
    val name: String?,
    val description: String?
)
