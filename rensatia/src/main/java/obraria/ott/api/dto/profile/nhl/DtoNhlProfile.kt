/*
 * Serializable profile joining a nullable Cleeng section and a nullable NHL section.
 */
package obraria.ott.api.dto.profile.nhl

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.profile.DtoCleengProfile

@Serializable
data class DtoNhlProfile(
    val cleengProfile: DtoCleengProfile?,
    val nhlProfile: DtoNhlProfileSection?
)
