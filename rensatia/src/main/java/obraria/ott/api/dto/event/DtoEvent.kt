/*
 * Holds one event's serializable fields, including times as strings, three category slots, two
 * competitors and images, with every field nullable.
 */
package obraria.ott.api.dto.event

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.video.DtoVideoImage

/**
 * No field has a default, so decoding needs each key present unless the Json configuration lets
 * missing nullable keys become null.
 */
@Serializable
data class DtoEvent(
    val id: Int?,
    val title: String?,
    val startTime: String?,
    val endTime: String?,
    val category1: DtoEventCategory?,
    val category2: DtoEventCategory?,
    val category3: DtoEventCategory?,
    val metadata: List<DtoEventMetadata>?,
    val homeCompetitor: DtoEventCompetitor?,
    val awayCompetitor: DtoEventCompetitor?,
    val images: List<DtoVideoImage>?

)
