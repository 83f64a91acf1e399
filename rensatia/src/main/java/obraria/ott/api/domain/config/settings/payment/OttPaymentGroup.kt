/*
 * Holds a payment group's integer id and its title.
 */
package obraria.ott.api.domain.config.settings.payment

data class OttPaymentGroup(
    val id: Int,
    val title: String
)
