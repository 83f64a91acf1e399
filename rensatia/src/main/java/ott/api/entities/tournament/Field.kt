package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * The metadata field an event metadata entry belongs to, for example "Round".
 */
@Serializable
data class Field(
    val id: Int,
    val name: String
)
