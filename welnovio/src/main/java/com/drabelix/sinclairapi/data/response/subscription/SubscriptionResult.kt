/*
 * Holds the subscription items alongside a total item count and customer id, each nullable.
 */
package com.drabelix.sinclairapi.data.response.subscription

data class SubscriptionResult(
    val items: List<SubscriptionItem>?,
    val totalItemCount: Long?,
    val customerId: Long?
)
