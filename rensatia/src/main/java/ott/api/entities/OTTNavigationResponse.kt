/*
 * Wraps an OTTNavigation payload under a single non-nullable data key for kotlinx.serialization.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTNavigationResponse(
    val data: OTTNavigation
)
