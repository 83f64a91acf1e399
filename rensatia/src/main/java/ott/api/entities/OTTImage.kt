/*
 * Serializable image with a required url, an optional string-to-string variants map and an
 * optional language.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTImage(
    val url: String,
    val variants: Map<String, String>?,
    val language: String?
)
