/*
 * Holds the result of an entitlement check as a serializable data record.
 */
package ott.api

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization maps each property to a field of the same name.
 */
@Serializable
data class OTTEntitlementResponse(
    val accessGranted: Boolean,
    val grantType: String,
    val expiresAt: Long,
    val message: String,
    val customerId: Long,
    val offerId: String
)
