/*
 * Serializable image record: a url string plus a string-to-string variants map.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
data class OTTEventImage(
    val url: String,
    val variants: Map<String, String>
)
