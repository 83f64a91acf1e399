/*
 * Serializable record of an integer id and a name; decoding needs both fields.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable

@Serializable
data class OTTModuleTemplate(
    val id: Int,
    val name: String,
)
