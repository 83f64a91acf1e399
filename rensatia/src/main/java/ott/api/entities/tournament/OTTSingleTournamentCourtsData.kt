/*
 * Serializable envelope whose single data field holds one tournament's courts object.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class OTTSingleTournamentCourtsData(val data: OTTSingleTournamentCourts)
