/*
 * Serializable bundle of default settings that groups languages, portals, payments and analytics.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding needs every key to be present, logo included.
 */
@Serializable
data class OTTSettingsDefaults(
    val baseUrl: String,
    val logo: String?,
    val languages: List<OTTSettingsLanguage>,
    val portals: List<OTTSettingsPortal>,
    val paymentSettings: List<OTTSettingsPayment>,
    val analytics: OTTSettingsAnalytics,
)
