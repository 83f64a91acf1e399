package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * A tournament category; categories that share a group are filtered together.
 */
@Serializable
data class OTTTournamentCategory(
    val id: Int,
    val group: String?,
)
