/*
 * Serializable Piwik analytics settings in which enabled is a required boolean, while baseUrl and
 * siteId may be null.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsAnalyticsPiwik(
    val baseUrl: String?,
    val siteId: String?,
    val enabled: Boolean
)
