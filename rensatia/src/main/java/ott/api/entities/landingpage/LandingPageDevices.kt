/*
 * Serializable wrapper that reads its device content from a single required "en" key.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class LandingPageDevices(
    val en: LandingPageDevicesContent
)
