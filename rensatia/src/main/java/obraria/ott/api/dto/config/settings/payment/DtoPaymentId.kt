/*
 * Serializable record of optional string identifiers: one provider value plus one per named
 * platform, each nullable.
 */
package obraria.ott.api.dto.config.settings.payment

import kotlinx.serialization.Serializable

@Serializable
data class DtoPaymentId(
    val provider: String?,
    val google: String?,
    val apple: String?,
    val roku: String?,
    val fireTv: String?,
    val samsung: String?,
)
