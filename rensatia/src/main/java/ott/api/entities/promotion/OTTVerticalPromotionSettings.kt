package ott.api.entities.promotion

import kotlinx.serialization.Serializable

/**
 * The image url of a vertical promotion and the link it opens; either may be null.
 */
@Serializable
data class OTTVerticalPromotionSettings(
	val image: String?,
	val link: OTTVerticalPromotionLink?,
)
