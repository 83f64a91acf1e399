/*
 * Holds one serializable payment record, whose entitlement list may be null.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
data class OTTContentPayment(
    val id: Int,
    val name: String,
    val entitlements: List<OTTContentPaymentEntitlement>?
)
