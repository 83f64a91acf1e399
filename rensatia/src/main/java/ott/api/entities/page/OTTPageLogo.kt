/*
 * Serializable page logo: one url string plus a string-keyed map of variants.
 */
package ott.api.entities.page

import kotlinx.serialization.Serializable

@Serializable
data class OTTPageLogo(
    val url: String,
    val variants: Map<String, String>
)
