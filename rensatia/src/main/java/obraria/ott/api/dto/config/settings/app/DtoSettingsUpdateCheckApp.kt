/*
 * Serializable record of app update-check settings, with an optional nested text block; every
 * field is nullable, so explicit null values decode without error.
 */
package obraria.ott.api.dto.config.settings.app

import kotlinx.serialization.Serializable

@Serializable
data class DtoSettingsUpdateCheckApp(
    val build: Int?,
    val active: Boolean?,
    val version: String?,
    val editorial: DtoSettingsUpdateCheckAppEditorial?,
    val ignorable: Boolean?,
    val storeLink: String?
)
