/*
 * Serializable holder of an event category's id, name and images; any field may be null.
 */
package obraria.ott.api.dto.event

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.video.DtoVideoImage

@Serializable
data class DtoEventCategory(
    val id: Int?,
    val name: String?,
    val images: List<DtoVideoImage>?
)
