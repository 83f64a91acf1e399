/*
 * Describes a currency by its name, ISO code and symbol.
 */
package obraria.ott.api.domain.config.settings.payment

data class OttPaymentCurrency(
    val name: String,
    val isoCode: String,
    val symbol: String
)
