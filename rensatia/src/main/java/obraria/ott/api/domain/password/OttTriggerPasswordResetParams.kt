/*
 * Sealed parameters for requesting a password reset, where resetUrl defaults to null.
 */
package obraria.ott.api.domain.password

sealed class OttTriggerPasswordResetParams {
    data class Cleeng(
        val email: String, val resetUrl: String? = null
    ) : OttTriggerPasswordResetParams()
}
