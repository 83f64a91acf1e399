/*
 * Login result holding a token, as either a plain variant or one that also carries cleengUserId.
 */
package obraria.ott.api.domain.login

sealed class OttLoginResponse(
    open val token: String,
) {
    data class OttResponse(override val token: String) : OttLoginResponse(token)
    data class OttNhlResponse(
        override val token: String,
        val cleengUserId: Long
    ) : OttLoginResponse(token)
}
