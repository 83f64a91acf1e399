/*
 * Carries six boolean app feature switches, read and written through kotlinx.serialization.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires all six keys.
 */
@Serializable
data class OTTSettingsAppSettings(
    val portalSwitchEnabled: Boolean,
    val onboardScreenEnabled: Boolean,
    val languageSwitchEnabled: Boolean,
    val hasBottomNavigationEnabled: Boolean,
    val appRatingEnabled: Boolean,
    val sessionControl: Boolean,
)
