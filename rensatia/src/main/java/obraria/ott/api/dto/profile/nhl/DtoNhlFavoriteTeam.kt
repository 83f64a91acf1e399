/*
 * Serializable pairing of a nullable favorite flag with a nullable team.
 */
package obraria.ott.api.dto.profile.nhl

import kotlinx.serialization.Serializable

@Serializable
data class DtoNhlFavoriteTeam(
    val favorite: Boolean?,
    val team: DtoNhlTeam?
)
