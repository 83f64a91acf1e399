/*
 * Serializable pair of title and description; neither has a default, so decoding fails if either
 * key is missing.
 */
package ott.api.entities.tab

import kotlinx.serialization.Serializable

@Serializable
data class OTTTabTranslation(
    val title: String,
    val description: String
)
