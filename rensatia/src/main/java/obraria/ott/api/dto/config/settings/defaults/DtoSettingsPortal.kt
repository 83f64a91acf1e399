/*
 * Portal entry with a name, a default flag and a country list, where the list and its elements may
 * be null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DtoSettingsPortal(
    val name: String?,
    @SerialName("default") val default: Boolean?,
    val countries: List<String?>?
)
