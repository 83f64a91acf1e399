/*
 * Serializable element of a provider's groups list, holding an id and title.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsPaymentProviderGroup(
    val id: Int,
    val title: String
)
