/*
 * Serializable event model where externalId, adTag and field accept null, but id, name and
 * description must not.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class OTTEventMetadata(
	val id: Int,
	val name: String,
	val description: String,
	val externalId: String?,
	val adTag: String?,
	val field: Field?
)
