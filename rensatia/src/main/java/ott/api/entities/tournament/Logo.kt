package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * The logo of a court.
 */
@Serializable
data class Logo(
    val url: String
)
