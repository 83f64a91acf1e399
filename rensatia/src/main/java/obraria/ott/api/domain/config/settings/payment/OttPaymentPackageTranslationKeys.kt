/*
 * Holds the translation keys for a package's texts, plus a list of keys for its benefits.
 */
package obraria.ott.api.domain.config.settings.payment

data class OttPaymentPackageTranslationKeys(
    val title: String,
    val subtitle: String,
    val chooseButton: String,
    val pricePeriod: String,
    val priceDescription: String,
    val captureQuestion: String,
    val benefits: List<String>
)
