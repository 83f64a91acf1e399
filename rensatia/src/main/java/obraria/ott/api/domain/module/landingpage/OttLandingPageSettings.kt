/*
 * Groups logo, background, options, features and devices into one immutable settings value.
 */
package obraria.ott.api.domain.module.landingpage

data class OttLandingPageSettings(
    val logo: String,
    val backgroundImage: String,
    val options: OttLandingPageOptions?,
    val features: List<OttLandingPageFeature>,
    val devicesTitle: String,
    val devices: List<OttLandingPageDevice>
)
