/*
 * Models error bodies whose errors key is a plain string list, not a map.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTApiUnknownError(
    val errors: List<String>?
)
