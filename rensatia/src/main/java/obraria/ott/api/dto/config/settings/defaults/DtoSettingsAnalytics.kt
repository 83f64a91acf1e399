/*
 * Groups the Piwik and Google analytics settings into one serializable object; either group may be
 * null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.Serializable

@Serializable
class DtoSettingsAnalytics(val piwik: DtoSettingsAnalyticsPiwik?, val google: DtoSettingsAnalyticsGoogle?)
