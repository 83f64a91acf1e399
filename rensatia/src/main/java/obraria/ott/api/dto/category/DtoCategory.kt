/*
 * Holds one serializable category as a tree node: every field may be null, and children nests
 * further categories of the same shape.
 */
package obraria.ott.api.dto.category

import kotlinx.serialization.Serializable

@Serializable
internal data class DtoCategory(
    val id: Int?,
    val name: String?,
    val title: String?,
    val logo: DtoCategoryImage?,
    val images: List<DtoCategoryImage>?,
    val translations: Map<String, DtoCategoryTranslation>?,
    val level: Int?,
    val children: List<DtoCategory>?,
)
