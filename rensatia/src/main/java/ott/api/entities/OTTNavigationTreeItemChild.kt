/*
 * Recursive serializable tree node: each child holds an integer navigation item and its own
 * children.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTNavigationTreeItemChild(
    val navigationItem: Int,
    val children: List<OTTNavigationTreeItemChild>,
)
