/*
 * Serializable envelope that nests one OTTPage under a single data field.
 */
package ott.api.entities.page

import kotlinx.serialization.Serializable

@Serializable
data class OTTPageResponse (
    val `data`: OTTPage,
)
