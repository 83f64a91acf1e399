/*
 * Serializable landing-page settings: nested options, features and devices groups, logo and
 * background image, plus an optional MP4 background video link.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class OTTLandingPageSettings(
    val landingPageOptions: LandingPageOptions,
    val backgroundVideoLinkMp4: String?,
    val logo: String,
    val backgroundImage: String,
    val landingPageFeatures: LandingPageFeatures,
    val landingPageDevices: LandingPageDevices
)
