/*
 * Sealed set of three payment kinds, all sharing name; only Pay lists entitlements, and a when
 * over all three needs no else.
 */
package obraria.ott.api.domain.content.video

sealed class OttVideoPayment(val name: String) {

    class Free(name: String) : OttVideoPayment(name)

    class Pay(
        name: String,
        val entitlements: List<OttVideoPaymentEntitlement>
    ) : OttVideoPayment(name)

    class Register(name: String) : OttVideoPayment(name)
}
