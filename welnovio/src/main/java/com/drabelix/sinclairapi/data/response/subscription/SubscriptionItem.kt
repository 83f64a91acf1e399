/*
 * One subscription record with its period, upcoming payment details and gateway references; every
 * field is nullable, so absent values must be handled.
 */
package com.drabelix.sinclairapi.data.response.subscription

data class SubscriptionItem(
    val subscriptionId: Long?,
    val offerId: String?,
    val status: String?,
    val startedAt: Long?,
    val expiresAt: Long?,
    val nextPaymentPrice: Double?,
    val nextPaymentCurrency: String?,
    val nextPaymentAt: Long?,
    val paymentGateway: String?,
    val paymentMethod: String?,
    val externalPaymentId: String?
)
