/*
 * Immutable data class describing one feature: title, description, image and image position.
 */
package obraria.ott.api.domain.module.landingpage

data class OttLandingPageFeature(
    val title: String,
    val description: String,
    val image: String,
    val imagePosition: String
)
