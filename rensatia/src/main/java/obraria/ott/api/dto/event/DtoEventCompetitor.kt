/*
 * Serializable holder of one event competitor's id, three name forms and a single image; every
 * field accepts null.
 */
package obraria.ott.api.dto.event

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.video.DtoVideoImage

@Serializable
data class DtoEventCompetitor(
    val id: Int?,
    val name: String?,
    val shortName: String?,
    val fullName: String?,
    val image: DtoVideoImage?
)
