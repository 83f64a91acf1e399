/*
 * Carries Piwik analytics settings as serializable data; every field, including enabled, may be
 * null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.Serializable

@Serializable
data class DtoSettingsAnalyticsPiwik(
    val baseUrl: String?,
    val siteId: String?,
    val enabled: Boolean?
)
