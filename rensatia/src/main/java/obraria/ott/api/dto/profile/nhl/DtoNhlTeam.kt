/*
 * Serializable team record pairing a required numeric competitor id with a required common name.
 */
package obraria.ott.api.dto.profile.nhl

import kotlinx.serialization.Serializable

@Serializable
data class DtoNhlTeam(
    val competitorId: Int,
    val commonName: String,
)
