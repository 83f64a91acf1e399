/*
 * Pairs optional Piwik and Google analytics settings for kotlinx serialization, and either may be
 * null.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsAnalytics(
    val piwik: OTTSettingsAnalyticsPiwik?,
    val google: OTTSettingsAnalyticsGoogle?
)
