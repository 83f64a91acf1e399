package ott.api.entities.module

import kotlinx.serialization.Serializable

/**
 * Parent module of a module if any
 * @property id the ID of the parent module
 * @property url the URL of the parent module
 */
@Serializable
data class OTTModuleParent(
    val id: Int,
    val url: String,
)
