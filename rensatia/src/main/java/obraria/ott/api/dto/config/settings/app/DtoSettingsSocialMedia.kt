package obraria.ott.api.dto.config.settings.app

import kotlinx.serialization.Serializable

/**
 * One social media link from the app settings; every field may be null.
 */
@Serializable
data class DtoSettingsSocialMedia(
    val url: String?,
    val icon: String?,
    val text: String?
)
