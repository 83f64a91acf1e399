/*
 * Serializable entry that pairs one key with a map of string-keyed translated texts.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTTranslation(
    val key: String,
    val translations: Map<String, String>,
)
