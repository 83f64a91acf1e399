/*
 * Holds one subscription record for serialization with kotlinx.serialization, and every field is
 * nullable, so callers must handle null for each value.
 */
package obraria.ott.api.dto.profile

import kotlinx.serialization.Serializable

/**
 * By default, each property name is used as its serialized key, such as nextPaymentAt.
 */
@Serializable
data class DtoCleengSubscription(
    val offerId: String?,
    val status: String?,
    val subscriptionId: Int?,
    val nextPaymentPrice: Float?,
    val nextPaymentCurrency: String?,
    val nextPaymentAt: Int?,
    val paymentGateway: String?,
    val paymentMethod: String?,
    val externalPaymentId: String?,
    val offerTitle: String?,
    val offerType: String?,
    val period: String?,
    val totalPrice: Double?,
    val inTrial: Boolean?,
    val pendingSwitchId: Int?
)
