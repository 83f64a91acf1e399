/*
 * Serializable holder of a nullable title and description; as a plain class, it compares by
 * reference.
 */
package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

@Serializable
class DtoModuleTranslation(
    val title: String?,
    val description: String?
)
