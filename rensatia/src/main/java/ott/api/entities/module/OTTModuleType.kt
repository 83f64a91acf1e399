/*
 * Serializable record of an integer id with name and mapping strings, all required.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable

@Serializable
data class OTTModuleType(
    val id: Int,
    val name: String,
    val mapping: String,
)
