/*
 * One entitlement record; every field is nullable, so callers must null-check each.
 */
package com.drabelix.sinclairapi.data.response.subscription

data class EntitlementsItem(
    val offerType: String?,
    val offerId: String?,
    val customerId: Long?,
    val status: String?,
    val expiresAt: Long?,
    val startedAt: Long?
)
