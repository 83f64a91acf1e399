/*
 * Serializable provider record; its type, group list and package list are all nullable.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsPaymentProvider(
    val type: String?,
    val groups: List<OTTSettingsPaymentProviderGroup>?,
    val packages: List<OTTSettingsPaymentProviderPackage>?
)
