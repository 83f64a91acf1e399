/*
 * Describes one purchasable package, combining its currency, per-platform ids and translation keys
 * with tags and flags.
 */
package obraria.ott.api.domain.config.settings.payment

data class OttPaymentPackage(
    val name: String,
    val type: String,
    val price: String,
    val currency: OttPaymentCurrency,
    val tag: String,
    val offerTags: List<String>,
    val isActive: Boolean,
    val isVip: Boolean,
    val isGiftable: Boolean,
    val recommended: Boolean,
    val group: Int,
    val id: OttPaymentPackageId,
    val translationKeys: OttPaymentPackageTranslationKeys,
    val portals: List<String>
)
