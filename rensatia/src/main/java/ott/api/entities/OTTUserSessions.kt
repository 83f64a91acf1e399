package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * The sessions of the signed-in user; data may be null when the response carries none.
 */
@Serializable
data class OTTUserSessions(
    val data: List<OTTUserSession>?,
)
