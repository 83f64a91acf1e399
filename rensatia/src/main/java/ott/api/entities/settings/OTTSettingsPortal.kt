/*
 * Serializable portal entry with a name, a default flag and a country list; no field is nullable.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsPortal(
    val name: String,
    val default: Boolean,
    val countries: List<String>
)
