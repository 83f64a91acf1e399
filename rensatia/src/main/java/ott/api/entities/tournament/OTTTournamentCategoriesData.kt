package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * The tournament categories, under the data key.
 */
@Serializable
data class OTTTournamentCategoriesData(
    val data: List<OTTTournamentCategory>,
)
