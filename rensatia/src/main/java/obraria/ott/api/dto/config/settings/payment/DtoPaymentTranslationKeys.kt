/*
 * Carries nullable translation keys for a payment screen's texts and benefit list, serializable
 * with kotlinx.serialization.
 */
package obraria.ott.api.dto.config.settings.payment

import kotlinx.serialization.Serializable

@Serializable
data class DtoPaymentTranslationKeys(
    val title: String?,
    val subtitle: String?,
    val chooseButton: String?,
    val pricePeriod: String?,
    val priceDescription: String?,
    val captureQuestion: String?,
    val benefits: List<String>?
)
