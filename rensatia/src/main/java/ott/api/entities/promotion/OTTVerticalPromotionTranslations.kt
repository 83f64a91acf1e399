package ott.api.entities.promotion

import kotlinx.serialization.Serializable

/**
 * The title of a vertical promotion in one language.
 */
@Serializable
data class OTTVerticalPromotionTranslations(
	val title: String?,
)
