/*
 * Serializable landing-page features wrapper whose only content sits under the en property.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class LandingPageFeatures(
	val en: LandingPageFeaturesContent,
)
