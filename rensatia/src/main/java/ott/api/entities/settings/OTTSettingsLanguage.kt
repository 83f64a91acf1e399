/*
 * Serializable language entry holding a name, an ISO code and a default flag.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsLanguage(
    val name: String,
    val isoCode: String,
    val default: Boolean,
)
