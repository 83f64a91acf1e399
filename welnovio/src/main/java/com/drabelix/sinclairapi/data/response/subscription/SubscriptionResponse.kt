/*
 * Top-level wrapper; subscription items sit under result, then items, both nullable.
 */
package com.drabelix.sinclairapi.data.response.subscription

data class SubscriptionResponse(
    val result: SubscriptionResult?
)
