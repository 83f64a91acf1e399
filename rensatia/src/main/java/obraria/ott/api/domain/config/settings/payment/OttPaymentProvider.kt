/*
 * Immutable value holding a payment provider's type string with its payment groups and packages.
 */
package obraria.ott.api.domain.config.settings.payment

data class OttPaymentProvider(
    val type: String,
    val groups: List<OttPaymentGroup>,
    val packages: List<OttPaymentPackage>
)
