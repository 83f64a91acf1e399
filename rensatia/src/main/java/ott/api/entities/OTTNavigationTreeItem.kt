/*
 * Serializable navigation tree root with a title, string-keyed translations and nested child
 * nodes.
 */
package ott.api.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Children are stored under the serialized name items.
 */
@Serializable
data class OTTNavigationTreeItem(
    val title: String,
    val translations: Map<String, String>,
    @SerialName("items")
    val children: List<OTTNavigationTreeItemChild>,
)
