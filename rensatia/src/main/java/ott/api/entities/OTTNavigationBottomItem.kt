/*
 * Serializable bottom entry holding an id, name, icon string and a string-keyed translations map.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTNavigationBottomItem(
    val id: Int,
    val name: String,
    val translations: Map<String, String>,
    val icon: String
)
