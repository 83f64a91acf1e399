/*
 * Holds one package's identifier for the provider and for each named store platform.
 */
package obraria.ott.api.domain.config.settings.payment

data class OttPaymentPackageId(
    val provider: String,
    val google: String,
    val apple: String,
    val roku: String,
    val fireTv: String,
    val samsung: String
)
