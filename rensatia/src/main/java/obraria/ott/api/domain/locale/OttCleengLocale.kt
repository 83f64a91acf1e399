/*
 * Country, currency and locale strings forming one implementation of the sealed OttLocale.
 */
package obraria.ott.api.domain.locale

data class OttCleengLocale(
    val country: String,
    val currency: String,
    val locale: String
) : OttLocale
