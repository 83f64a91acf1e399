/*
 * Immutable data class holding a device's name plus device and brand image strings.
 */
package obraria.ott.api.domain.module.landingpage

data class OttLandingPageDevice(
    val name: String,
    val deviceImage: String,
    val brandImage: String
)
