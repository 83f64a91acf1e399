/*
 * Holds a category image: a url plus a string-keyed map of variant strings, both nullable.
 */
package obraria.ott.api.dto.category

import kotlinx.serialization.Serializable

@Serializable
internal data class DtoCategoryImage(
    val url: String?,
    val variants: Map<String, String>?,
)
