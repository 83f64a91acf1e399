/*
 * One entitlement of a Pay video; its price, type and tag are kept as plain strings.
 */
package obraria.ott.api.domain.content.video

data class OttVideoPaymentEntitlement(
    val name: String,
    val entitlement: String,
    val price: String,
    val type: String,
    val tag: String
)
