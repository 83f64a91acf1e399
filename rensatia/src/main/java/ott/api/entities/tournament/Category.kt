/*
 * Serializable pair of integer id and name, both required when decoding.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: Int,
    val name: String
)
