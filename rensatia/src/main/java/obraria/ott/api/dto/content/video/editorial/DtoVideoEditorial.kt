/*
 * Serializable editorial data for a video: a nullable map of translations keyed by string, plus a
 * nullable list of images.
 */
package obraria.ott.api.dto.content.video.editorial

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.video.DtoVideoImage

@Serializable
data class DtoVideoEditorial(
  val translations: Map<String, DtoVideoEditorialTranslation>?,
  val images: List<DtoVideoImage>?,
)
