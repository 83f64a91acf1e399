/*
 * Serializable navigation payload grouping three lists: items, tree entries and bottom entries.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTNavigation(
    val items: List<OTTNavigationItem>,
    val tree: List<OTTNavigationTreeItem>,
    val bottom: List<OTTNavigationBottomItem>
)
