/*
 * Serializable consent entry; all seven fields are nullable, so each may decode as null.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTConsent(
	val broadcasterId: Long?,
	val name: String?,
	val version: String?,
	val value: String?,
	val label: String?,
	val required: Boolean?,
	val enabledByDefault: Boolean?
)
