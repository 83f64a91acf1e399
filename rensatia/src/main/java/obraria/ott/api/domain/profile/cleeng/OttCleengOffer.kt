/*
 * Holds one subscription offer's status, timing, next payment and gateway details as a value,
 * where only totalPrice can be reassigned after construction.
 */
package obraria.ott.api.domain.profile.cleeng

data class OttCleengOffer(
    val offerId: String,
    val status: String,
    val subscriptionId: Int,
    val startedAt: Long,
    val expiresAt: Long,
    val nextPaymentPrice: Float,
    val nextPaymentCurrency: String,
    val nextPaymentAt: Long,
    val paymentGateway: String,
    val paymentMethod: String,
    val externalPaymentId: String,
    val offerTitle: String,
    val offerType: String,
    val period: String,
    var totalPrice: Float,
    val inTrial: Boolean
)
