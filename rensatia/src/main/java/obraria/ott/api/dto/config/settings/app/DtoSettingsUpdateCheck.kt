package obraria.ott.api.dto.config.settings.app

import kotlinx.serialization.Serializable

/**
 * Update check entries per platform; either one may be missing.
 */
@Serializable
data class DtoSettingsUpdateCheck(
    val ios: DtoSettingsUpdateCheckApp?,
    val android: DtoSettingsUpdateCheckApp?
)
