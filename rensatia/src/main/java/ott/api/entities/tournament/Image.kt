package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * An image path together with the manipulation (size) keys it is available in.
 */
@Serializable
data class Image(
    val path: String,
    val manipulations: List<String>
)
