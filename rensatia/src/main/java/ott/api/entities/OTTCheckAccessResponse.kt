/*
 * Serializable response holding one non-null string, required when decoding.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTCheckAccessResponse(
    val data: String,
)
