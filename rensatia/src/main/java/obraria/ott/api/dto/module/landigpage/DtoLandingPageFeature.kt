/*
 * Serializable landing-page feature holding nullable title, description, image and image position
 * strings.
 */
package obraria.ott.api.dto.module.landigpage

import kotlinx.serialization.Serializable

@Serializable
data class DtoLandingPageFeature(
    val title: String?,
    val description: String?,
    val image: String?,
    val imagePosition: String?
)
