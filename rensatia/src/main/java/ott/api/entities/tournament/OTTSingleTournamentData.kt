/*
 * Serializable envelope whose single data field holds one tournament object.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class OTTSingleTournamentData(val data: OTTSingleTournament)
