/*
 * Serializable holder of a title, description and slug, all required strings.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
data class OTTContentTranslation(
    val title: String,
    val description: String,
    val slug: String
)
