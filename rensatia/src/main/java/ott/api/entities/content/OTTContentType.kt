/*
 * Serializable record pairing an integer id with a name and description.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
data class OTTContentType(
    val id: Int,
    val name: String,
    val description: String
)
