/*
 * Serializable video payment record with an id, a name and an entitlement list, all nullable.
 */
package obraria.ott.api.dto.content.video.payment

import kotlinx.serialization.Serializable

@Serializable
data class DtoVideoPayment(
    val id: Int?,
    val name: String?,
    val entitlements: List<DtoVideoPaymentEntitlement>?
)
