/*
 * Models one language entry decoded by kotlinx.serialization, where every field may be null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DtoSettingsLanguage(
    val name: String?,
    val isoCode: String?,
    @SerialName("default") val default: Boolean?
)
