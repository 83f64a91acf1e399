/*
 * Serializable landing-page features content holding just a list of Feature entries.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class LandingPageFeaturesContent(
	val features: List<Feature>,
)
