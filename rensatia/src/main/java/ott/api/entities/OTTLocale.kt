/*
 * Serializable holder of nullable locale, country, currency and IP address strings.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * No field has a default, so default Json decoding needs every key, null or not.
 */
@Serializable
data class OTTLocale(
    val locale: String?,
    val country: String?,
    val currency: String?,
    val ipAddress: String?
)
