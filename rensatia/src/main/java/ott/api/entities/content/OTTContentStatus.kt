/*
 * Serializable status with an integer id and a name, both required and non-null.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
public data class OTTContentStatus(
	val id: Int,
	val name: String
)
