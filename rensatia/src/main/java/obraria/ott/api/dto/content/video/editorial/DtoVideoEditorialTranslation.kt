/*
 * Serializable editorial text for a video: title, description and slug, each nullable.
 */
package obraria.ott.api.dto.content.video.editorial

import kotlinx.serialization.Serializable

@Serializable
data class DtoVideoEditorialTranslation(
    val title: String?,
    val description: String?,
    val slug: String?
)
