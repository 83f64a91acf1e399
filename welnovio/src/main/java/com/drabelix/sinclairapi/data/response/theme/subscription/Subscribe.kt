/*
 * Gson model for subscription choices and their payment gateways, where both lists and every field
 * are nullable.
 */
package com.drabelix.sinclairapi.data.response.theme.subscription

import com.google.gson.annotations.SerializedName

/**
 * subscriptionOptions has no SerializedName, so its JSON key must be exactly subscriptionOptions,
 * unlike the snake_case payment_gateways.
 */
data class Subscribe(
    val subscriptionOptions: List<SubscriptionOptions>?,
    @SerializedName("payment_gateways") val paymentGateways: List<PaymentGateway>?
) {
    data class SubscriptionOptions(
        val id: String?,
        val title: String?,
        val description: String?,
        val promo: String?,
        @SerializedName("upgrade_to") val upgradeTo: List<String>?
    )

    /**
     * gateway reads payment_gateway and cancelText reads cancel_text, while platform keeps its own
     * name as the key.
     */
    data class PaymentGateway(
        val platform: String?,
        @SerializedName("payment_gateway") val gateway: String?,
        @SerializedName("cancel_text") val cancelText: String?
    )
}
