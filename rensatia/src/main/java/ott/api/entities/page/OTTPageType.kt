/*
 * Serializable page type pairing a numeric id with its name.
 */
package ott.api.entities.page

import kotlinx.serialization.Serializable

@Serializable
data class OTTPageType(
    val id: Int,
    val name: String,
)
