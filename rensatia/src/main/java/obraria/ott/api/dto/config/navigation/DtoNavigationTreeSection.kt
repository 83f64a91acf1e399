/*
 * Serializable section pairing an optional string-to-string map with optional top-level tree
 * nodes.
 */
package obraria.ott.api.dto.config.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DtoNavigationTreeSection(
    val translations: Map<String, String>?,
    val items: List<DtoNavigationTreeItem>?
)
