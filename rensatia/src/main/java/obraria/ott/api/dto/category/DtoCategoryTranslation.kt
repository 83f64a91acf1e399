/*
 * Serializable holder for a single translated category name, which may be null.
 */
package obraria.ott.api.dto.category

import kotlinx.serialization.Serializable

@Serializable
data class DtoCategoryTranslation(
    val name: String?,
)
