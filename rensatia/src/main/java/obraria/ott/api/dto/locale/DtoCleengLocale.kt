/*
 * Serializable model carrying country, currency, locale and IP address, any of which may be null.
 */
package obraria.ott.api.dto.locale

import kotlinx.serialization.Serializable

@Serializable
data class DtoCleengLocale(
    val country: String?,
    val currency: String?,
    val locale: String?,
    val ipAddress: String?
)
