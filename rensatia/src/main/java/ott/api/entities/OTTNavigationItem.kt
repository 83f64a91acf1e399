/*
 * Holds one navigation entry for kotlinx.serialization; only id is non-nullable, and translations
 * maps string keys to string values.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTNavigationItem(
    val id          : Int,
    val name        : String?,
    val translations: Map<String, String>?,
    val icon        : String?,
    val logo        : String?,
    val target      : String?,
)
