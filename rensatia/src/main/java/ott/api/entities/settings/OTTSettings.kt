/*
 * Serializable app settings whose four constructor fields define equality and copy, while
 * networkCountryCode is a mutable body property starting null.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettings(
    val appSettings: OTTSettingsAppSettings,
    val defaults: OTTSettingsDefaults,
    val paymentProvider: OTTSettingsPaymentProvider?,
    val additionalSettings: OTTSettingsAdditionalSettings?
) {
    // Serialized, but not part of equals/hashCode/copy
    var networkCountryCode: String? = null
}
