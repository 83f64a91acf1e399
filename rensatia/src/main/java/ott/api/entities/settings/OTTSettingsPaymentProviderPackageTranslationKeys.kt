/*
 * Serializable set of nullable strings for a payment provider package, plus benefits as a nullable
 * list of strings.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsPaymentProviderPackageTranslationKeys(
    val title: String?,
    val subtitle: String?,
    val chooseButton: String?,
    val pricePeriod: String?,
    val priceDescription: String?,
    val benefits: List<String>?
)
