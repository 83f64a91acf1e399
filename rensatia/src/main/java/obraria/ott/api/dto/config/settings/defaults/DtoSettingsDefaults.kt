/*
 * Groups default settings into one serializable object; the languages and portals lists may be
 * null and may hold null entries, but paymentSettings entries may not be null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.Serializable

@Serializable
data class DtoSettingsDefaults(
    val baseUrl: String?,
    val logo: String?,
    val languages: List<DtoSettingsLanguage?>?,
    val portals: List<DtoSettingsPortal?>?,
    val paymentSettings: List<DtoSettingsPaymentSettings>?,
    val analytics: DtoSettingsAnalytics?
)
