/*
 * Serializable envelope that holds a list of scheduled tournaments together with its links and
 * meta objects.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

@Serializable
data class OTTScheduleTournamentData(
    val data: List<OTTScheduleTournament> ,
    val links: OTTLinks,
    val meta: OTTMeta
)
