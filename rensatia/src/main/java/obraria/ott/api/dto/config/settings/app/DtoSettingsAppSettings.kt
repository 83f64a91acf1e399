/*
 * Carries app-level feature switches, social media entries and update-check settings decoded from
 * a configuration payload.
 */
package obraria.ott.api.dto.config.settings.app

import kotlinx.serialization.Serializable

/**
 * All eight properties are nullable without defaults, so a decoded null stays null rather than
 * becoming a fallback value.
 */
@Serializable
data class DtoSettingsAppSettings(
    val portalSwitchEnabled: Boolean?,
    val onboardScreenEnabled: Boolean?,
    val languageSwitchEnabled: Boolean?,
    val hasBottomNavigationEnabled: Boolean?,
    val appRatingEnabled: Boolean?,
    val sessionControl: Boolean?,
    val socialMedia: List<DtoSettingsSocialMedia>?,
    val updateCheck: DtoSettingsUpdateCheck?
)
