/*
 * Kotlinx-serializable currency record holding a name, ISO code and symbol, each allowed to be
 * null.
 */
package obraria.ott.api.dto.config.settings.payment

import kotlinx.serialization.Serializable

@Serializable
data class DtoPaymentCurrency(
    val name: String?,
    val isoCode: String?,
    val symbol: String?
)
