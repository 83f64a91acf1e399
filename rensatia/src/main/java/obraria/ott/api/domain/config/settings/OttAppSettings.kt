package obraria.ott.api.domain.config.settings

import obraria.ott.api.domain.config.settings.update.OttUpdateCheck

/**
 * Remote app configuration settings model that holds global app settings.
 *
 * @see [OttUpdateCheck]
 */
data class OttAppSettings(
    /**
     * Flag states if portal switching is available in the app.
     */
    val portalSwitchEnabled: Boolean,
    /**
     * Flag if onboard screen is available to see.
     */
    val onboardScreenEnabled: Boolean,
    /**
     * Flag states if language switching is available in the app.
     */
    val languageSwitchEnabled: Boolean,
    /**
     * Flag states if bottom navigation is available.
     */
    val hasBottomNavigationEnabled: Boolean,
    /**
     * Flag states if app rating is available.
     */
    val appRatingEnabled: Boolean,
    /**
     * Flag states if session control is enabled.
     */
    val sessionControl: Boolean,
    /**
     * A list of social media link that might be available on the app.
     *
     * @see [OttSocialMedia]
     */
    val socialMedia: List<OttSocialMedia>,
    /**
     * UpdateCheck model which has information about latest app version and invitation to update app.
     */
    val updateCheckApp: OttUpdateCheck?,
)
