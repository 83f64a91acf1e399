/*
 * Kotlinx-serializable record pairing a numeric id with a required name.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsPayment(
    val id: Int,
    val name: String
)
