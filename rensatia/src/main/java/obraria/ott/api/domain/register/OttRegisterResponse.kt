/*
 * A sealed registration result in which every variant carries a token, and one also holds a Cleeng
 * profile.
 */
package obraria.ott.api.domain.register

import obraria.ott.api.domain.profile.OttProfile

sealed class OttRegisterResponse(open val token: String) {
    data class OttNhlResponse(override val token: String, val profile: OttProfile.OttCleengProfile) : OttRegisterResponse(token)
    data class OttResponse(override val token: String) : OttRegisterResponse(token)
}
