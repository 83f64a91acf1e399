/*
 * Serializable entry pairing an optional type string with optional lists of payment groups and
 * packages.
 */
package obraria.ott.api.dto.config.settings.payment

import kotlinx.serialization.Serializable

@Serializable
data class DtoPaymentProvider(
    val type: String?,
    val groups: List<DtoPaymentGroup>?,
    val packages: List<DtoPaymentPackage>?,
)
