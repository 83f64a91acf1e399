/*
 * Decoded login response that carries an optional token alongside two optional profile sections.
 */
package obraria.ott.api.dto.login

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.profile.DtoCleengProfile
import obraria.ott.api.dto.profile.nhl.DtoNhlProfileSection

/**
 * All three fields are nullable, so callers must check each one before use.
 */
@Serializable
internal data class DtoNHLLogin(
    val token: String?,
    val cleengProfile: DtoCleengProfile?,
    val nhlProfile: DtoNhlProfileSection?,
)
