package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.entities.OTTLinks
import ott.api.entities.OTTMeta

/**
 * Envelope for a paged tournaments response; links and meta are required.
 */
@Serializable
data class OTTTournamentData(
    val data: List<OTTTournament>,
    val links: OTTLinks,
    val meta: OTTMeta
)
