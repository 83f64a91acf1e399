/*
 * Serializable model pairing an integer id with a display name, both non-null.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class Metadata(
	val id: Int,
	val displayName: String
)
