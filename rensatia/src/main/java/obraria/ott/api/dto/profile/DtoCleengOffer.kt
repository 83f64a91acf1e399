/*
 * Describes one subscription offer, with its status, billing and trial details, as a
 * kotlinx.serialization data class whose every field accepts a JSON null.
 */
package obraria.ott.api.dto.profile

import kotlinx.serialization.Serializable

/**
 * totalPrice is the only var, so it alone can be reassigned after decoding.
 */
@Serializable
data class DtoCleengOffer(
    val offerId: String?,
    val status: String?,
    val subscriptionId: Int?,
    val startedAt: Long?,
    val expiresAt: Long?,
    val nextPaymentPrice: Float?,
    val nextPaymentCurrency: String?,
    val nextPaymentAt: Long?,
    val paymentGateway: String?,
    val paymentMethod: String?,
    val externalPaymentId: String?,
    val offerTitle: String?,
    val offerType: String?,
    val period: String?,
    var totalPrice: Float?,
    val inTrial: Boolean?
)
