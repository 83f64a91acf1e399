package obraria.ott.api.dto.config.settings.payment

import kotlinx.serialization.Serializable

/**
 * One payment package of a provider. Every field is nullable, so a partial package still decodes.
 */
@Serializable
data class DtoPaymentPackage(
    val name: String?,
    val type: String?,
    val price: String?,
    val currency: DtoPaymentCurrency?,
    val tag: String?,
    val offerTags: List<String>?,
    val isActive: Boolean?,
    val isVip: Boolean?,
    val isGiftable: Boolean?,
    val recommended: Boolean?,
    val group: Int?,
    val id: DtoPaymentId?,
    val translationKeys: DtoPaymentTranslationKeys?,
    val portals: List<String>?
)
