package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.serializer.OTTCourtSerializer

/**
 * A tournament in the schedule with its courts keyed by name. The courts map is decoded by
 * OTTCourtSerializer, so a value that is not an object gives null.
 */
@Serializable
data class OTTScheduleTournament(
    val id: Int,
    val name: String?,
    @Serializable(with = OTTCourtSerializer::class)
    val courts: Map<String, List<Court>>?
)
