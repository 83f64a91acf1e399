/*
 * Serializable wrapper for a nullable list of DtoLandingPageFeature entries.
 */
package obraria.ott.api.dto.module.landigpage

import kotlinx.serialization.Serializable

@Serializable
data class DtoLandingPageFeatures(
    val features: List<DtoLandingPageFeature>?
)
