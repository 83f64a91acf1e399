/*
 * Serializable text for the update-check settings; all four strings are non-nullable, so decoding
 * fails if any is missing or null.
 */
package obraria.ott.api.dto.config.settings.app

import kotlinx.serialization.Serializable

@Serializable
data class DtoSettingsUpdateCheckAppEditorial(
    val text: String,
    val title: String,
    val closeButton: String,
    val storeButton: String
)
