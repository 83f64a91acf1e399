/*
 * Converts a category DTO and, recursively, its children into domain categories localized to one
 * language.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.category.OttCategory
import obraria.ott.api.dto.category.DtoCategory

internal fun DtoCategory.toDomain(language: String): OttCategory {
    // The lookup tries the requested language, then "en", then the first entry of any kind. The
    // name falls back to the DTO's own name, and then to an empty string.
    val translation = translations?.get(language) ?: translations?.get("en") ?: translations?.entries?.firstOrNull()?.value
    val name = translation?.name ?: this.name

    val variants = logo?.variants ?: emptyMap()
    // The variants of all images are merged into one map, and a later image overwrites an earlier
    // one's key.
    val imagesVariants = images?.fold(mutableMapOf<String, String>()) { m, v -> m.putAll(v.variants ?: emptyMap()); m } ?: emptyMap()

    return OttCategory(
        id = id ?: 0,
        title = title ?: "",
        level = level ?: 0,
        children = children?.map { it.toDomain(language) } ?: emptyList(),
        logo = variants,
        images = imagesVariants,
        name = name ?: "",
    )
}
