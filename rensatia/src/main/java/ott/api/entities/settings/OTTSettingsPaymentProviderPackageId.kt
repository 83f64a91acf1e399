/*
 * Serializable record of five optional package identifier strings, one per provider or platform.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsPaymentProviderPackageId(
    val provider: String?,
    val google: String?,
    val apple: String?,
    val roku: String?,
    val fireTv: String?,
)
