/*
 * Serializable pairing of a token with a Cleeng profile; either may be null.
 */
package obraria.ott.api.dto.register

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.profile.DtoCleengProfile

@Serializable
data class DtoRegisterNHL(
    val token: String?,
    val cleengProfile: DtoCleengProfile?
)
