/*
 * Serializable record of a key, default text and translation map, all nullable.
 */
package obraria.ott.api.dto.translation

import kotlinx.serialization.Serializable

@Serializable
data class DtoTranslation(
    val key: String?,
    val default : String?,
    val translations: Map<String, String>?
)
