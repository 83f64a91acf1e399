/*
 * Serializable link data for a vertical promotion, where every field is nullable and accepts null.
 */
package ott.api.entities.promotion

import kotlinx.serialization.Serializable

@Serializable
data class OTTVerticalPromotionLink(
	val pageId: Int?,
	val enabled: Boolean?,
	val type: String?,
	val target: String?,
	val value: String?,
)
