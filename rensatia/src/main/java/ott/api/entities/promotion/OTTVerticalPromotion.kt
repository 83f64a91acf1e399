/*
 * Holds one vertical promotion element as an OTTModuleContent subtype: an id, a name, translations
 * keyed by string, and optional settings that may be null.
 */
package ott.api.entities.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ott.api.entities.module.OTTModuleContent

/**
 * The serial name below is the type tag when this content is encoded polymorphically.
 */
@Serializable
@SerialName("vertical-promotion-element")
data class OTTVerticalPromotion(
	val id: Int,
	val name: String,
	val translations: Map<String, OTTVerticalPromotionTranslations>,
	val settings: OTTVerticalPromotionSettings?,
) : OTTModuleContent()
