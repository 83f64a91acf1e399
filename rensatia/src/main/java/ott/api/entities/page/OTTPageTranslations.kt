/*
 * Serializable translated page texts, including Open Graph title and description; only url may be
 * null.
 */
package ott.api.entities.page

import kotlinx.serialization.Serializable

@Serializable
data class OTTPageTranslations(
    val title: String,
    val navTitle: String,
    val description: String,
    val ogTitle: String,
    val ogDescription: String,
    val target: String,
    val url: String?,
)
