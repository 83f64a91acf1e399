/*
 * Converts the app-settings DTO tree into domain settings, turning every absent flag into false,
 * absent text into an empty string and an absent build number into 0. The public converter maps
 * its own flags, then hands each social-media entry and the update-check block to private
 * converters. The update-check converter in turn converts each platform's data. Only the
 * update-check result and its per-platform entries can stay null.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.settings.OttAppSettings
import obraria.ott.api.domain.config.settings.OttSocialMedia
import obraria.ott.api.domain.config.settings.update.OttUpdateCheck
import obraria.ott.api.domain.config.settings.update.OttUpdateCheckApp
import obraria.ott.api.domain.config.settings.update.OttUpdateCheckAppTranslationKeys
import obraria.ott.api.dto.config.settings.app.DtoSettingsAppSettings
import obraria.ott.api.dto.config.settings.app.DtoSettingsSocialMedia
import obraria.ott.api.dto.config.settings.app.DtoSettingsUpdateCheck
import obraria.ott.api.dto.config.settings.app.DtoSettingsUpdateCheckApp

/**
 * A null social-media list becomes an empty list, so callers never have to null-check it.
 */
fun DtoSettingsAppSettings.toDomain(): OttAppSettings {

    return OttAppSettings(portalSwitchEnabled = portalSwitchEnabled ?: false,
        onboardScreenEnabled = onboardScreenEnabled ?: false,
        languageSwitchEnabled = languageSwitchEnabled ?: false,
        hasBottomNavigationEnabled = hasBottomNavigationEnabled ?: false,
        appRatingEnabled = appRatingEnabled ?: false,
        sessionControl = sessionControl ?: false,
        socialMedia = socialMedia?.map { it.toDomain() } ?: emptyList(),
        updateCheckApp = updateCheck?.toDomain())
}

/**
 * Each platform is converted only when present, so an absent platform stays null.
 */
private fun DtoSettingsUpdateCheck.toDomain(): OttUpdateCheck {
    return OttUpdateCheck(ios = ios?.toDomain(), android = android?.toDomain())
}


/**
 * A missing editorial block yields four empty translation keys rather than a null object.
 */
private fun DtoSettingsUpdateCheckApp.toDomain(): OttUpdateCheckApp {
    return OttUpdateCheckApp(
        translationKeys = OttUpdateCheckAppTranslationKeys(
            text = editorial?.text ?: "",
            title = editorial?.title ?: "",
            closeButton = editorial?.closeButton ?: "",
            storeButton = editorial?.storeButton ?: ""
        ),
        version = version ?: "",
        build = build ?: 0,
        storeLink = storeLink ?: "",
        ignorable = ignorable ?: false,
        active = active ?: false
    )
}

private fun DtoSettingsSocialMedia.toDomain(): OttSocialMedia {
    return OttSocialMedia(url = url ?: "", icon = icon ?: "", text = text ?: "")
}
