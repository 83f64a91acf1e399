/*
 * Serializable recursive tree node holding an optional number and optional child nodes of the same
 * type.
 */
package obraria.ott.api.dto.config.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DtoNavigationTreeItem(
    val navigationItem: Int?,
    val children: List<DtoNavigationTreeItem>?
)
