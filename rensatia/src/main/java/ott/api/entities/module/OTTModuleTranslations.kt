/*
 * Serializable pair of title and description strings, both required when decoded.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable

@Serializable
data class OTTModuleTranslations(
    val title: String,
    val description: String
)
