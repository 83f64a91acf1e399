/*
 * Pairs required English landing-page content with a ContentAlign value, both serialized together.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class LandingPageOptions(
    val en: LandingPageOptionContent,
    val contentAlign: ContentAlign
)
