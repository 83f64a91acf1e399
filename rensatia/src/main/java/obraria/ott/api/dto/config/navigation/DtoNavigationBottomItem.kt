/*
 * Serializable bottom navigation entry with id, name, icon and a string-to-string translations
 * map; each field may be null.
 */
package obraria.ott.api.dto.config.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DtoNavigationBottomItem(
    val id: Int?,
    val name: String?,
    val translations: Map<String, String>?,
    val icon: String?
)
