/*
 * Wraps one OTTContent under a required, non-null "data" key for deserialization.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
public data class OTTContentResponse(
	val data: OTTContent
)
