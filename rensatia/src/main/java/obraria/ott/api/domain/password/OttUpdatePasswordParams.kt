/*
 * Sealed parameters for setting a new password from email, token and password.
 */
package obraria.ott.api.domain.password

sealed class OttUpdatePasswordParams {
    data class Cleeng(
        val email: String, val token: String, val password: String
    ) : OttUpdatePasswordParams()
}
